/*
 * Binds one result row layout, exposing the test name, the concentration value and unit, the
 * patient and timestamp text, and the interpretation indicator image as typed fields. A row comes
 * from inflate, which inflates the row layout and passes the root to bind, or from calling bind on
 * an existing row view. bind resolves the five children in a fixed order and throws
 * NullPointerException naming the first one missing.
 */
package co.dx365.dxcare.feature.results.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.feature.results.R;

import com.google.android.material.textview.MaterialTextView;

public final class ItemResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView concentration;

  @NonNull
  public final MaterialTextView concentrationUnit;

  @NonNull
  public final ImageView interpretationIndicator;

  @NonNull
  public final MaterialTextView patientAndTimestamp;

  @NonNull
  public final MaterialTextView testName;

  /**
   * Private, so instances come only from bind after all five lookups succeed.
   */
  private ItemResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView concentration, @NonNull MaterialTextView concentrationUnit,
      @NonNull ImageView interpretationIndicator, @NonNull MaterialTextView patientAndTimestamp,
      @NonNull MaterialTextView testName) {
    this.rootView = rootView;
    this.concentration = concentration;
    this.concentrationUnit = concentrationUnit;
    this.interpretationIndicator = interpretationIndicator;
    this.patientAndTimestamp = patientAndTimestamp;
    this.testName = testName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root's layout parameters from the XML are not applied during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id set to the ID just searched. For example, a row
    // missing only testName passes the first four checks and leaves id equal to R.id.testName.
    missingId: {
      id = R.id.concentration;
      MaterialTextView concentration = ViewBindings.findChildViewById(rootView, id);
      if (concentration == null) {
        break missingId;
      }

      id = R.id.concentrationUnit;
      MaterialTextView concentrationUnit = ViewBindings.findChildViewById(rootView, id);
      if (concentrationUnit == null) {
        break missingId;
      }

      id = R.id.interpretationIndicator;
      ImageView interpretationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (interpretationIndicator == null) {
        break missingId;
      }

      id = R.id.patientAndTimestamp;
      MaterialTextView patientAndTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (patientAndTimestamp == null) {
        break missingId;
      }

      id = R.id.testName;
      MaterialTextView testName = ViewBindings.findChildViewById(rootView, id);
      if (testName == null) {
        break missingId;
      }

      // The cast requires the row's root view to be a ConstraintLayout.
      return new ItemResultBinding((ConstraintLayout) rootView, concentration, concentrationUnit,
          interpretationIndicator, patientAndTimestamp, testName);
    }
    // Converts the failing ID into its resource name to build the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
