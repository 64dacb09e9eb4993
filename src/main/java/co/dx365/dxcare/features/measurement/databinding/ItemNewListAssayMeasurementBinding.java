/*
 * Wraps the item_new_list_assay_measurement layout, a ConstraintLayout with a single test name
 * MaterialTextView. inflate optionally adds the row to a parent and then calls bind. bind fails
 * with a NullPointerException naming the id if the text view is absent.
 */
package co.dx365.dxcare.features.measurement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.features.measurement.R;

import com.google.android.material.textview.MaterialTextView;

public final class ItemNewListAssayMeasurementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView testName;

  private ItemNewListAssayMeasurementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView testName) {
    this.rootView = rootView;
    this.testName = testName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewListAssayMeasurementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewListAssayMeasurementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps the returned view as the inflated row; the parent only provides
    // layout params.
    View root = inflater.inflate(R.layout.item_new_list_assay_measurement, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewListAssayMeasurementBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the only id this block can report as missing is testName.
    missingId: {
      id = R.id.testName;
      MaterialTextView testName = ViewBindings.findChildViewById(rootView, id);
      if (testName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ItemNewListAssayMeasurementBinding((ConstraintLayout) rootView, testName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
