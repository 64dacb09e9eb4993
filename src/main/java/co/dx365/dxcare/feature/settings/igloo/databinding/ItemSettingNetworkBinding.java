/*
 * Binds the network row of the settings list, which holds an inner baseInfoLayout, three
 * TextViews, a divider and a trailing ImageView under a ConstraintLayout root. Both inflate
 * overloads inflate the same layout and hand the root to bind. bind resolves six children by id in
 * a fixed order and throws at the first one not found. A successful bind yields an instance whose
 * public final fields point straight at those views, so callers can fill them in without further
 * lookups.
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

public final class ItemSettingNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout inside the row, separate from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout baseInfoLayout;

  @NonNull
  public final TextView descriptionTitleTextView;

  /**
   * Typed as a plain View, so any view class in the layout satisfies the lookup and no cast is
   * applied.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final TextView menuTitleTextView;

  @NonNull
  public final TextView networkNameTitleTextView;

  @NonNull
  public final ImageView nextImageView;

  private ItemSettingNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseInfoLayout, @NonNull TextView descriptionTitleTextView,
      @NonNull View divider2, @NonNull TextView menuTitleTextView,
      @NonNull TextView networkNameTitleTextView, @NonNull ImageView nextImageView) {
    this.rootView = rootView;
    this.baseInfoLayout = baseInfoLayout;
    this.descriptionTitleTextView = descriptionTitleTextView;
    this.divider2 = divider2;
    this.menuTitleTextView = menuTitleTextView;
    this.networkNameTitleTextView = networkNameTitleTextView;
    this.nextImageView = nextImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that yields a detached root with no layout params taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here would make inflate return the parent instead of the row's root, so attaching
    // is done separately with addView and bind always receives the row itself.
    View root = inflater.inflate(R.layout.item_setting_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingNetworkBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id of the first view not found.
    int id;
    // Each step below overwrites id before its lookup, so a break leaves the id of exactly the
    // view that failed, and views after it are never searched.
    missingId: {
      id = R.id.baseInfoLayout;
      ConstraintLayout baseInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseInfoLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTitleTextView;
      TextView descriptionTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitleTextView == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.menuTitleTextView;
      TextView menuTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (menuTitleTextView == null) {
        break missingId;
      }

      id = R.id.networkNameTitleTextView;
      TextView networkNameTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (networkNameTitleTextView == null) {
        break missingId;
      }

      id = R.id.nextImageView;
      ImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
      if (nextImageView == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new ItemSettingNetworkBinding((ConstraintLayout) rootView, baseInfoLayout,
          descriptionTitleTextView, divider2, menuTitleTextView, networkNameTitleTextView,
          nextImageView);
    }
    // Example: if the layout lacks divider2, the first two lookups pass and the third breaks out
    // with id = R.id.divider2. The NullPointerException message then ends with that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
