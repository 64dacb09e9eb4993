/*
 * Holds typed references to the views of the multiassay_measurement_fragment layout so callers can
 * reach them without repeated lookups. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor. bind finds each required view under the root, wraps the
 * included toolbar in its own binding, and throws naming the first id it cannot find. Every
 * reference is fixed at construction, so a binding stays tied to the one view tree it was built
 * from.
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

public final class MultiassayMeasurementFragmentBinding implements ViewBinding {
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

  private MultiassayMeasurementFragmentBinding(@NonNull CoordinatorLayout rootView,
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
  public static MultiassayMeasurementFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiassayMeasurementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // done separately below, so the view handed to bind is the inflated root whether or not it is
    // attached.
    View root = inflater.inflate(R.layout.multiassay_measurement_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiassayMeasurementFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding that view's id, which
    // skips the constructor. Lookups run in a fixed order, so only the first missing view is
    // reported.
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
      // The toolbar is an included layout, so it is found as a plain View and handed to its own
      // binding, which resolves the views inside it.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The cast expects the view passed to bind to be the layout's CoordinatorLayout root.
      return new MultiassayMeasurementFragmentBinding((CoordinatorLayout) rootView, exportButton,
          measurementAssay, measurementTime, resultsList, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
