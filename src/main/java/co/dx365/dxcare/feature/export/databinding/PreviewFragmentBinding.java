/*
 * Holds typed references to the export button, the toolbar binding and the web view of the
 * preview_fragment layout. inflate creates the layout and hands its root to bind. bind finds each
 * view by id in order, wraps the toolbar in a nested LayoutToolbarBinding, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package co.dx365.dxcare.feature.export.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.export.R;

import com.google.android.material.button.MaterialButton;

public final class PreviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton exportButton;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Private, so bind is the only way to build one, after every view has been found.
   */
  private PreviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton exportButton, @NonNull LayoutToolbarBinding toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; a true attachToParent needs a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.preview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.exportButton;
      MaterialButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound before webView is looked up, so a missing webView discards this
      // binding.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout for this cast to succeed.
      return new PreviewFragmentBinding((ConstraintLayout) rootView, exportButton, binding_toolbar,
          webView);
    }
    // Here id holds the first missing view, e.g. R.id.webView when only the web view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
