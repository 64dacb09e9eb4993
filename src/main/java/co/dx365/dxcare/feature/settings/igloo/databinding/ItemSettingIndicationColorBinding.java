/*
 * Binds one settings list item whose layout holds a color ImageView and a title TextView under a
 * ConstraintLayout root. Both inflate overloads inflate that layout and pass its root to bind, and
 * callers may also hand bind an already inflated view. bind looks up each required child by id and
 * stops at the first one missing. When both children are found, it builds an instance that holds
 * the root and both children as final references.
 */
package co.dx365.dxcare.feature.settings.igloo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.feature.settings.igloo.R;

public final class ItemSettingIndicationColorBinding implements ViewBinding {
  /**
   * Kept private and typed as the layout's root ConstraintLayout, and getRoot is the only way to
   * reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView colorImageView;

  @NonNull
  public final TextView menuTitleTextView;

  private ItemSettingIndicationColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView colorImageView, @NonNull TextView menuTitleTextView) {
    this.rootView = rootView;
    this.colorImageView = colorImageView;
    this.menuTitleTextView = menuTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingIndicationColorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingIndicationColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. attachToRoot is
    // always false here, so with attachToParent false the view stays detached.
    View root = inflater.inflate(R.layout.item_setting_indication_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingIndicationColorBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.colorImageView;
      ImageView colorImageView = ViewBindings.findChildViewById(rootView, id);
      if (colorImageView == null) {
        break missingId;
      }

      id = R.id.menuTitleTextView;
      TextView menuTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, and any other root type throws
      // ClassCastException here.
      return new ItemSettingIndicationColorBinding((ConstraintLayout) rootView, colorImageView,
          menuTitleTextView);
    }
    // For example, if colorImageView is found but menuTitleTextView is not, id still holds
    // R.id.menuTitleTextView and the message ends with that id's resource name in package:id/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
