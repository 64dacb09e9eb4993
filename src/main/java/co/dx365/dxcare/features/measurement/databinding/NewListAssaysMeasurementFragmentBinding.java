/*
 * Binds the views of the new_list_assays_measurement_fragment layout: an export button, two text
 * views, a results RecyclerView and an included toolbar. Callers either inflate the layout through
 * one of the two inflate methods or pass an already inflated root to bind. bind resolves every
 * view before building the instance, so a returned binding never holds a null field. If any view
 * is absent, it throws a NullPointerException naming the first missing id.
 */
package co.dx365.dxcare.features.measurement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.features.measurement.R;

public final class NewListAssaysMeasurementFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final TextView measurementAssay;

  @NonNull
  public final TextView measurementTime;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private NewListAssaysMeasurementFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button exportButton, @NonNull TextView measurementAssay,
      @NonNull TextView measurementTime, @NonNull RecyclerView resultsList,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.measurementAssay = measurementAssay;
    this.measurementTime = measurementTime;
    this.resultsList = resultsList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewListAssaysMeasurementFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewListAssaysMeasurementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because the inflater would then return the parent rather
    // than the layout root. When attachToParent is set, the root is added manually instead.
    View root = inflater.inflate(R.layout.new_list_assays_measurement_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewListAssaysMeasurementFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The labeled block lets each null check jump straight to the error path with id set to the
    // view that was not found.
    missingId: {
      id = R.id.exportButton;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.measurement_assay;
      TextView measurementAssay = ViewBindings.findChildViewById(rootView, id);
      if (measurementAssay == null) {
        break missingId;
      }

      id = R.id.measurement_time;
      TextView measurementTime = ViewBindings.findChildViewById(rootView, id);
      if (measurementTime == null) {
        break missingId;
      }

      id = R.id.results_list;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in LayoutToolbarBinding, whose own bind looks up the toolbar's
      // inner views.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      return new NewListAssaysMeasurementFragmentBinding((CoordinatorLayout) rootView, exportButton,
          measurementAssay, measurementTime, resultsList, binding_toolbar);
    }
    // The recorded id is turned back into its resource name so the message says which view is
    // missing, in the form package:id/results_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
