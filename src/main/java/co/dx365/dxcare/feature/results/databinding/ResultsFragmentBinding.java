/*
 * Binds the results screen, giving typed access to its toolbar and title, the results list, a
 * loading indicator, an empty-results placeholder with its image, and the new-measurement button.
 * Instances come only from bind, called either directly on an inflated root or through inflate,
 * which inflates the results layout first. bind finds each of the seven children by ID in a fixed
 * order and throws a NullPointerException naming the first absent one, so any returned binding has
 * every field set. Here the toolbar is a plain MaterialToolbar field, not a nested binding.
 */
package co.dx365.dxcare.feature.results.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.feature.results.R;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ResultsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout emptyResultsPlaceholder;

  @NonNull
  public final ImageView emptyResultsPlaceholderImage;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final FloatingActionButton newMeasurementButton;

  @NonNull
  public final RecyclerView resultsList;

  /**
   * Holds the toolbar view itself; toolbarTitle is looked up separately as another child of the
   * root.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * bind calls this only after every lookup has succeeded, so all arguments are non-null.
   */
  private ResultsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout emptyResultsPlaceholder,
      @NonNull ImageView emptyResultsPlaceholderImage,
      @NonNull CircularProgressIndicator loadingIndicator,
      @NonNull FloatingActionButton newMeasurementButton, @NonNull RecyclerView resultsList,
      @NonNull MaterialToolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.emptyResultsPlaceholder = emptyResultsPlaceholder;
    this.emptyResultsPlaceholderImage = emptyResultsPlaceholderImage;
    this.loadingIndicator = loadingIndicator;
    this.newMeasurementButton = newMeasurementButton;
    this.resultsList = resultsList;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.results_fragment, parent, false);
    // parent is marked @Nullable but is dereferenced here, so attachToParent true requires a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup so that, on a break, it names the missing view. For
    // example, if only empty_results_placeholder_image is absent, the first check passes and the
    // message names that image ID.
    missingId: {
      id = R.id.empty_results_placeholder;
      ConstraintLayout emptyResultsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsPlaceholder == null) {
        break missingId;
      }

      id = R.id.empty_results_placeholder_image;
      ImageView emptyResultsPlaceholderImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyResultsPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      CircularProgressIndicator loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.new_measurement_button;
      FloatingActionButton newMeasurementButton = ViewBindings.findChildViewById(rootView, id);
      if (newMeasurementButton == null) {
        break missingId;
      }

      id = R.id.results_list;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new ResultsFragmentBinding((CoordinatorLayout) rootView, emptyResultsPlaceholder,
          emptyResultsPlaceholderImage, loadingIndicator, newMeasurementButton, resultsList,
          toolbar, toolbarTitle);
    }
    // getResourceName converts the integer ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
