/*
 * Holds typed references to the views of the export_fragment layout, so callers need no repeated
 * lookups. inflate creates the layout and passes its root to bind. bind looks up each required
 * child by id in a fixed order and wraps the toolbar child in its own LayoutToolbarBinding. Only
 * when every view is found does it build the instance through the private constructor. A missing
 * view stops the lookups at that view and raises a NullPointerException naming its resource.
 */
package co.dx365.dxcare.feature.export.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.export.R;

import com.google.android.material.button.MaterialButton;

public final class ExportFragmentBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot; it is private, unlike the child views.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageButton clearRangeButton;

  @NonNull
  public final MaterialButton createButton;

  @NonNull
  public final ConstraintLayout emptyResultsLayout;

  @NonNull
  public final ImageView emptyResultsPlaceholderImage;

  @NonNull
  public final ConstraintLayout periodLayout;

  @NonNull
  public final TextView periodTextView;

  @NonNull
  public final TextView periodTitleTextView;

  @NonNull
  public final RecyclerView resultsRecyclerView;

  /**
   * A nested binding for the included toolbar layout rather than a raw view; the toolbar's own
   * views are reached through it.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final View topDivider;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ExportFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View bottomDivider, @NonNull ImageButton clearRangeButton,
      @NonNull MaterialButton createButton, @NonNull ConstraintLayout emptyResultsLayout,
      @NonNull ImageView emptyResultsPlaceholderImage, @NonNull ConstraintLayout periodLayout,
      @NonNull TextView periodTextView, @NonNull TextView periodTitleTextView,
      @NonNull RecyclerView resultsRecyclerView, @NonNull LayoutToolbarBinding toolbar,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.clearRangeButton = clearRangeButton;
    this.createButton = createButton;
    this.emptyResultsLayout = emptyResultsLayout;
    this.emptyResultsPlaceholderImage = emptyResultsPlaceholderImage;
    this.periodLayout = periodLayout;
    this.periodTextView = periodTextView;
    this.periodTitleTextView = periodTitleTextView;
    this.resultsRecyclerView = resultsRecyclerView;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout parameters; the view
    // is added below if asked, and bind runs either way.
    View root = inflater.inflate(R.layout.export_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each lookup sets id before searching, so a break carries the id of the first missing view.
    // For example, with only createButton absent, id ends as R.id.createButton and the later views
    // are never searched.
    missingId: {
      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.clearRangeButton;
      ImageButton clearRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (clearRangeButton == null) {
        break missingId;
      }

      id = R.id.createButton;
      MaterialButton createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.emptyResultsLayout;
      ConstraintLayout emptyResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsLayout == null) {
        break missingId;
      }

      // Unlike its neighbours, this view's id is snake_case while its field is camelCase.
      id = R.id.empty_results_placeholder_image;
      ImageView emptyResultsPlaceholderImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.periodLayout;
      ConstraintLayout periodLayout = ViewBindings.findChildViewById(rootView, id);
      if (periodLayout == null) {
        break missingId;
      }

      id = R.id.periodTextView;
      TextView periodTextView = ViewBindings.findChildViewById(rootView, id);
      if (periodTextView == null) {
        break missingId;
      }

      id = R.id.periodTitleTextView;
      TextView periodTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (periodTitleTextView == null) {
        break missingId;
      }

      id = R.id.resultsRecyclerView;
      RecyclerView resultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (resultsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound as soon as it is found, so if topDivider is then missing, this
      // binding is discarded and the lookup still throws.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new ExportFragmentBinding((CoordinatorLayout) rootView, bottomDivider, clearRangeButton,
          createButton, emptyResultsLayout, emptyResultsPlaceholderImage, periodLayout,
          periodTextView, periodTitleTextView, resultsRecyclerView, binding_toolbar, topDivider);
    }
    // Reached only through a break. getResourceName gives the full name in package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
