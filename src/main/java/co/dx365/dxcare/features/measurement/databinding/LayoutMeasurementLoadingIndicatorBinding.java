/*
 * Inflates the layout_measurement_loading_indicator layout straight into a caller-supplied parent
 * and binds its CircularProgressIndicator. Because the views go into the parent, the parent itself
 * becomes this binding's root. There is just one inflate overload, and it always attaches. bind
 * throws a NullPointerException naming the indicator's id if it cannot be found under the root.
 */
package co.dx365.dxcare.features.measurement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.features.measurement.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LayoutMeasurementLoadingIndicatorBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent or view the caller passed to inflate or
   * bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  private LayoutMeasurementLoadingIndicatorBinding(@NonNull View rootView,
      @NonNull CircularProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates required layout and attaches it directly to the provided {@code parent}.
   */
  @NonNull
  public static LayoutMeasurementLoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not checked at runtime, so this explicit check throws
    // with the argument's name instead of failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because bind works from parent.
    inflater.inflate(R.layout.layout_measurement_loading_indicator, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMeasurementLoadingIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_indicator;
      CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // No cast is made, so any View with the indicator among its descendants is accepted as the
      // root.
      return new LayoutMeasurementLoadingIndicatorBinding(rootView, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
