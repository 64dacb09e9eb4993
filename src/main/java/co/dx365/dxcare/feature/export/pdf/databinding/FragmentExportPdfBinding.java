/*
 * Holds typed references to the views of the export-PDF screen layout so callers skip repeated id
 * lookups. Both inflate overloads funnel into bind. bind looks up each required child by id in a
 * fixed order and wraps the toolbar child in its own LayoutToolbarBinding. It then either returns
 * a fully populated instance or throws, naming the first id it did not find. The root must be a
 * MotionLayout, and every field is set once in the private constructor.
 */
package co.dx365.dxcare.feature.export.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.export.pdf.R;
import co.dx365.dxcare.feature.export.pdf.ui.ZoomLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentExportPdfBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MaterialButton exportButton;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final FrameLayout loadingIndicatorContainer;

  @NonNull
  public final ImageView pdfPreview;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final ZoomLayout zoomLayout;

  /**
   * Only bind reaches this constructor, and only after every lookup has returned a non-null view,
   * so no field of a built instance is null.
   */
  private FragmentExportPdfBinding(@NonNull MotionLayout rootView,
      @NonNull MaterialButton exportButton, @NonNull CircularProgressIndicator loadingIndicator,
      @NonNull FrameLayout loadingIndicatorContainer, @NonNull ImageView pdfPreview,
      @NonNull LayoutToolbarBinding toolbar, @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.loadingIndicator = loadingIndicator;
    this.loadingIndicatorContainer = loadingIndicatorContainer;
    this.pdfPreview = pdfPreview;
    this.toolbar = toolbar;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until someone
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here. The parent only supplies layout params, and
    // attaching happens in the next step, so bind gets the inflated root rather than the parent.
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_export_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportPdfBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, when a lookup returns null and the labeled
      // block is left, it still holds the failing id. Because the lookups run in this order, only
      // the first missing view is reported.
      id = R.id.exportButton;
      MaterialButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.loadingIndicatorContainer;
      FrameLayout loadingIndicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.pdfPreview;
      ImageView pdfPreview = ViewBindings.findChildViewById(rootView, id);
      if (pdfPreview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar child runs its own lookups, which can throw for views missing inside
      // the toolbar before the zoomLayout lookup below runs.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.zoomLayout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a MotionLayout, but only after all
      // six lookups have succeeded.
      return new FragmentExportPdfBinding((MotionLayout) rootView, exportButton, loadingIndicator,
          loadingIndicatorContainer, pdfPreview, binding_toolbar, zoomLayout);
    }
    // Reached only through a break. getResourceName turns the saved id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
