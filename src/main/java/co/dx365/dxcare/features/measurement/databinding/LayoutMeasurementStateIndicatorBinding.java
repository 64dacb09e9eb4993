/*
 * Inflates the layout_measurement_state_indicator layout directly into a caller-supplied parent
 * and binds its eleven child views. These are text lines for assay, time, state and description, a
 * state image, a MeasurementLoadingIndicator, a starting CircularProgressIndicator and idIVQrcode.
 * The parent becomes the root, so getRoot returns the container the caller passed in. bind
 * resolves the children in declaration order and throws a NullPointerException with the resource
 * name of the first one missing.
 */
package co.dx365.dxcare.features.measurement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.features.measurement.R;
import co.dx365.dxcare.features.measurement.process.ui.MeasurementLoadingIndicator;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class LayoutMeasurementStateIndicatorBinding implements ViewBinding {
  /**
   * Held as plain View with no cast, since it is the parent supplied to inflate or whatever view
   * was given to bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView idIVQrcode;

  @NonNull
  public final TextView measurementAssay;

  @NonNull
  public final TextView measurementDescriptionLine1;

  @NonNull
  public final TextView measurementDescriptionLine2;

  @NonNull
  public final TextView measurementDescriptionSubline;

  @NonNull
  public final ImageView measurementStateImage;

  @NonNull
  public final TextView measurementStateLine1;

  @NonNull
  public final TextView measurementStateLine2;

  /**
   * Typed with the MeasurementLoadingIndicator class from process.ui, so callers get that class's
   * API without casting.
   */
  @NonNull
  public final MeasurementLoadingIndicator measurementStateLoadingIndicator;

  @NonNull
  public final TextView measurementTime;

  /**
   * A standard CircularProgressIndicator, separate from measurementStateLoadingIndicator; both
   * must be present for bind to succeed.
   */
  @NonNull
  public final CircularProgressIndicator startingIndicator;

  private LayoutMeasurementStateIndicatorBinding(@NonNull View rootView,
      @NonNull ImageView idIVQrcode, @NonNull TextView measurementAssay,
      @NonNull TextView measurementDescriptionLine1, @NonNull TextView measurementDescriptionLine2,
      @NonNull TextView measurementDescriptionSubline, @NonNull ImageView measurementStateImage,
      @NonNull TextView measurementStateLine1, @NonNull TextView measurementStateLine2,
      @NonNull MeasurementLoadingIndicator measurementStateLoadingIndicator,
      @NonNull TextView measurementTime,
      @NonNull CircularProgressIndicator startingIndicator) {
    this.rootView = rootView;
    this.idIVQrcode = idIVQrcode;
    this.measurementAssay = measurementAssay;
    this.measurementDescriptionLine1 = measurementDescriptionLine1;
    this.measurementDescriptionLine2 = measurementDescriptionLine2;
    this.measurementDescriptionSubline = measurementDescriptionSubline;
    this.measurementStateImage = measurementStateImage;
    this.measurementStateLine1 = measurementStateLine1;
    this.measurementStateLine2 = measurementStateLine2;
    this.measurementStateLoadingIndicator = measurementStateLoadingIndicator;
    this.measurementTime = measurementTime;
    this.startingIndicator = startingIndicator;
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
  public static LayoutMeasurementStateIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with a message naming
    // the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent. The returned view is not used, because bind looks
    // them up from parent.
    inflater.inflate(R.layout.layout_measurement_state_indicator, parent);
    // Binding against parent is what makes the caller's container the root of this binding.
    return bind(parent);
  }

  @NonNull
  public static LayoutMeasurementStateIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing at
      // once: only the first absent one in this sequence.
      id = R.id.idIVQrcode;
      ImageView idIVQrcode = ViewBindings.findChildViewById(rootView, id);
      if (idIVQrcode == null) {
        break missingId;
      }

      // Resource ids here are snake case, for example measurement_assay, and map to camelCase
      // fields such as measurementAssay.
      id = R.id.measurement_assay;
      TextView measurementAssay = ViewBindings.findChildViewById(rootView, id);
      if (measurementAssay == null) {
        break missingId;
      }

      id = R.id.measurement_description_line1;
      TextView measurementDescriptionLine1 = ViewBindings.findChildViewById(rootView, id);
      if (measurementDescriptionLine1 == null) {
        break missingId;
      }

      id = R.id.measurement_description_line2;
      TextView measurementDescriptionLine2 = ViewBindings.findChildViewById(rootView, id);
      if (measurementDescriptionLine2 == null) {
        break missingId;
      }

      id = R.id.measurement_description_subline;
      TextView measurementDescriptionSubline = ViewBindings.findChildViewById(rootView, id);
      if (measurementDescriptionSubline == null) {
        break missingId;
      }

      id = R.id.measurement_state_image;
      ImageView measurementStateImage = ViewBindings.findChildViewById(rootView, id);
      if (measurementStateImage == null) {
        break missingId;
      }

      id = R.id.measurement_state_line1;
      TextView measurementStateLine1 = ViewBindings.findChildViewById(rootView, id);
      if (measurementStateLine1 == null) {
        break missingId;
      }

      id = R.id.measurement_state_line2;
      TextView measurementStateLine2 = ViewBindings.findChildViewById(rootView, id);
      if (measurementStateLine2 == null) {
        break missingId;
      }

      id = R.id.measurement_state_loading_indicator;
      // findChildViewById is generic, so its result is assigned to the MeasurementLoadingIndicator
      // type without an explicit cast. A different view type under this id throws
      // ClassCastException at this assignment.
      MeasurementLoadingIndicator measurementStateLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (measurementStateLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.measurement_time;
      TextView measurementTime = ViewBindings.findChildViewById(rootView, id);
      if (measurementTime == null) {
        break missingId;
      }

      id = R.id.starting_indicator;
      CircularProgressIndicator startingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (startingIndicator == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null views.
      return new LayoutMeasurementStateIndicatorBinding(rootView, idIVQrcode, measurementAssay,
          measurementDescriptionLine1, measurementDescriptionLine2, measurementDescriptionSubline,
          measurementStateImage, measurementStateLine1, measurementStateLine2,
          measurementStateLoadingIndicator, measurementTime, startingIndicator);
    }
    // id still holds the value from the failed step, and getResourceName converts it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
