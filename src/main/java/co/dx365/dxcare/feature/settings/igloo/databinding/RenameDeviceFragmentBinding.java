/*
 * Binds the rename-device screen, whose CoordinatorLayout root holds a TextInputLayout, a
 * TextInputEditText and an included toolbar layout. The inflate overloads load that layout and
 * pass the root to bind, which looks up the children in order and throws on the first one missing.
 * The toolbar is handled differently from the other children: its view is wrapped in a
 * LayoutToolbarBinding, so callers reach its inner views through that nested binding rather than
 * through a view field.
 */
package co.dx365.dxcare.feature.settings.igloo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.settings.igloo.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class RenameDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final TextInputLayout nameLayout;

  /**
   * A nested binding, not a view, built in bind from the view found under R.id.toolbar.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  private RenameDeviceFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText nameEditText, @NonNull TextInputLayout nameLayout,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.nameEditText = nameEditText;
    this.nameLayout = nameLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenameDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RenameDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives it rather than the parent, and addView
    // attaches it afterwards only when asked.
    View root = inflater.inflate(R.layout.rename_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RenameDeviceFragmentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.nameEditText;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View, and LayoutToolbarBinding.bind on the next lines deals with its
      // contents.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the toolbar view is known to exist. Anything this nested bind throws
      // passes straight out of this method and does not go through the missing-id message below.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // Casting the root to CoordinatorLayout throws ClassCastException if the layout's root is of
      // any other type.
      return new RenameDeviceFragmentBinding((CoordinatorLayout) rootView, nameEditText, nameLayout,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
