/*
 * Wraps the item_device layout, a ConstraintLayout row, and gives typed fields for its battery
 * image, battery level text, device name, indicator image and progress bar. inflate delegates to
 * bind. bind resolves each child in turn and throws a NullPointerException naming the first absent
 * id. coordinatorLayout is the exception to the lookups: it is the root view itself, cast in bind,
 * so it and getRoot return the same object.
 */
package co.dx365.dxcare.features.devices.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.features.devices.R;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryImageView;

  @NonNull
  public final TextView batteryLevelTextView;

  /**
   * The same object as rootView; bind takes it from a cast of the root rather than from a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout coordinatorLayout;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final ImageView indicatorImageView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView batteryImageView, @NonNull TextView batteryLevelTextView,
      @NonNull ConstraintLayout coordinatorLayout, @NonNull TextView deviceNameTextView,
      @NonNull ImageView indicatorImageView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.batteryImageView = batteryImageView;
    this.batteryLevelTextView = batteryLevelTextView;
    this.coordinatorLayout = coordinatorLayout;
    this.deviceNameTextView = deviceNameTextView;
    this.indicatorImageView = indicatorImageView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; attachToParent false on the inflater keeps the
    // returned view as the row itself.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    // addView is called on parent directly, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id set to the view that was missing, and the
    // lines after the block report it.
    missingId: {
      id = R.id.batteryImageView;
      ImageView batteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryImageView == null) {
        break missingId;
      }

      id = R.id.batteryLevelTextView;
      TextView batteryLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelTextView == null) {
        break missingId;
      }

      // Not searched for, because findChildViewById only looks at descendants. The cast throws
      // ClassCastException if bind receives a view that is not a ConstraintLayout.
      ConstraintLayout coordinatorLayout = (ConstraintLayout) rootView;

      id = R.id.deviceNameTextView;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.indicatorImageView;
      ImageView indicatorImageView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView is cast a second time here for the root field. This is the same object already
      // held in coordinatorLayout.
      return new ItemDeviceBinding((ConstraintLayout) rootView, batteryImageView,
          batteryLevelTextView, coordinatorLayout, deviceNameTextView, indicatorImageView,
          progressBar);
    }
    // Reached only through a break, with id naming the first missing child, for example the
    // progress bar when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
