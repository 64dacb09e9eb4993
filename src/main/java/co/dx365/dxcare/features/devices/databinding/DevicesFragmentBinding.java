/*
 * Wraps the devices_fragment layout, whose root is a CoordinatorLayout, and gives typed references
 * to its child views. Both inflate overloads end in bind. bind looks up each required child by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * toolbar child is resolved into its own LayoutToolbarBinding rather than kept as a raw view. The
 * constructor is private and bind only calls it once every lookup has succeeded, so each public
 * field of an existing instance is non-null.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.features.devices.R;

import com.google.android.material.button.MaterialButton;

public final class DevicesFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the CoordinatorLayout type that bind casts the root
   * to.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView devicesRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final MaterialButton stubButton;

  @NonNull
  public final ImageView stubImageView;

  @NonNull
  public final TextView stubTextView;

  /**
   * A nested binding, not a view; as a ViewBinding it gives the toolbar's own root through
   * getRoot.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final ConstraintLayout viewstub;

  private DevicesFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView devicesRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressTextView,
      @NonNull MaterialButton stubButton, @NonNull ImageView stubImageView,
      @NonNull TextView stubTextView, @NonNull LayoutToolbarBinding toolbar,
      @NonNull ConstraintLayout viewstub) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.devicesRecyclerView = devicesRecyclerView;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.stubButton = stubButton;
    this.stubImageView = stubImageView;
    this.stubTextView = stubTextView;
    this.toolbar = toolbar;
    this.viewstub = viewstub;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the root element cannot be resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false on this call so that the return value is the inflated root
    // itself; with true, the inflater would return the parent instead. The parent is still passed
    // so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.devices_fragment, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the missing view's id,
    // which the code after the block turns into an error message. The return inside the block is
    // reached only when every lookup succeeded.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.devicesRecyclerView;
      RecyclerView devicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (devicesRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressTextView;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.stubButton;
      MaterialButton stubButton = ViewBindings.findChildViewById(rootView, id);
      if (stubButton == null) {
        break missingId;
      }

      id = R.id.stubImageView;
      ImageView stubImageView = ViewBindings.findChildViewById(rootView, id);
      if (stubImageView == null) {
        break missingId;
      }

      id = R.id.stubTextView;
      TextView stubTextView = ViewBindings.findChildViewById(rootView, id);
      if (stubTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Taken as a plain View because its children are resolved by LayoutToolbarBinding.bind
      // below. findChildViewById searches the descendants of rootView, not rootView itself.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any failure inside LayoutToolbarBinding.bind propagates straight out of this method and
      // never reaches the missingId message below.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.viewstub;
      ConstraintLayout viewstub = ViewBindings.findChildViewById(rootView, id);
      if (viewstub == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root throws
      // ClassCastException even after every child was found.
      return new DevicesFragmentBinding((CoordinatorLayout) rootView, constraintLayout,
          devicesRecyclerView, progressBar, progressTextView, stubButton, stubImageView,
          stubTextView, binding_toolbar, viewstub);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message, so a
    // missing progressBar is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
