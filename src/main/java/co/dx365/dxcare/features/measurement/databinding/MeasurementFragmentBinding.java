/*
 * Wraps the measurement_fragment layout, a CoordinatorLayout, and gives typed access to an export
 * Button, a MeasurementStateIndicator and the toolbar. The toolbar is bound as a nested
 * LayoutToolbarBinding. Both inflate overloads funnel into bind. bind looks up the three children
 * in order and throws a NullPointerException naming the first missing id. Errors from the nested
 * toolbar bind propagate unchanged.
 */
package co.dx365.dxcare.features.measurement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.features.measurement.R;
import co.dx365.dxcare.features.measurement.process.ui.MeasurementStateIndicator;

public final class MeasurementFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button exportButton;

  /**
   * A MeasurementStateIndicator from process.ui, found by the measurement_indicator id and typed
   * so callers need no cast.
   */
  @NonNull
  public final MeasurementStateIndicator measurementIndicator;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private MeasurementFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button exportButton, @NonNull MeasurementStateIndicator measurementIndicator,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.measurementIndicator = measurementIndicator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeasurementFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeasurementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false on the inflater so that root is the inflated CoordinatorLayout;
    // parent only shapes its layout params.
    View root = inflater.inflate(R.layout.measurement_fragment, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeasurementFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exportButton;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      // This id is snake case while exportButton and toolbar use camelCase ids; the field name is
      // measurementIndicator either way.
      id = R.id.measurement_indicator;
      MeasurementStateIndicator measurementIndicator = ViewBindings.findChildViewById(rootView, id);
      if (measurementIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // LayoutToolbarBinding.bind does its own lookups inside the toolbar view. A failure there
      // throws from that call and skips the missingId message below.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The cast requires the root element to be a CoordinatorLayout, otherwise ClassCastException
      // is thrown here.
      return new MeasurementFragmentBinding((CoordinatorLayout) rootView, exportButton,
          measurementIndicator, binding_toolbar);
    }
    // Reached only through a break, with id holding the first missing child's id, which is turned
    // into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
