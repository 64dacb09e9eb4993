/*
 * Wraps the item_multiassay_measurement layout, a ConstraintLayout, and gives typed fields for a
 * test's name, concentration, concentration unit, reference range and interpretation indicator
 * image. Both inflate overloads call bind. bind finds the five children in field order and throws
 * a NullPointerException with the resource name of the first one missing. An instance exists only
 * after all five were found.
 */
package co.dx365.dxcare.features.measurement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.features.measurement.R;

import com.google.android.material.textview.MaterialTextView;

public final class ItemMultiassayMeasurementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView concentration;

  @NonNull
  public final MaterialTextView concentrationUnit;

  @NonNull
  public final ImageView interpretationIndicator;

  @NonNull
  public final MaterialTextView referenceRange;

  @NonNull
  public final MaterialTextView testName;

  private ItemMultiassayMeasurementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView concentration, @NonNull MaterialTextView concentrationUnit,
      @NonNull ImageView interpretationIndicator, @NonNull MaterialTextView referenceRange,
      @NonNull MaterialTextView testName) {
    this.rootView = rootView;
    this.concentration = concentration;
    this.concentrationUnit = concentrationUnit;
    this.interpretationIndicator = interpretationIndicator;
    this.referenceRange = referenceRange;
    this.testName = testName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiassayMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiassayMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; the parent is passed only so the root gets
    // layout params suited to it.
    View root = inflater.inflate(R.layout.item_multiassay_measurement, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiassayMeasurementBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view; any later ids are not checked, so only one missing
    // view is reported per failure.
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
      // Only this child is typed as a plain ImageView; the other four are MaterialTextView. A view
      // of another type under this id would fail the implicit cast at assignment.
      ImageView interpretationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (interpretationIndicator == null) {
        break missingId;
      }

      id = R.id.referenceRange;
      MaterialTextView referenceRange = ViewBindings.findChildViewById(rootView, id);
      if (referenceRange == null) {
        break missingId;
      }

      id = R.id.testName;
      MaterialTextView testName = ViewBindings.findChildViewById(rootView, id);
      if (testName == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout, otherwise ClassCastException
      // is thrown here.
      return new ItemMultiassayMeasurementBinding((ConstraintLayout) rootView, concentration,
          concentrationUnit, interpretationIndicator, referenceRange, testName);
    }
    // The int id is turned into its readable resource name before it is put into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
