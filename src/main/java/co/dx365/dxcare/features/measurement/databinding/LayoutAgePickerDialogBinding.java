/*
 * Wraps the layout_age_picker_dialog layout, a ConstraintLayout holding a NumberPicker. The two
 * inflate overloads call bind. bind resolves the picker and throws a NullPointerException naming
 * its id if it is missing.
 */
package co.dx365.dxcare.features.measurement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.features.measurement.R;

public final class LayoutAgePickerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPicker agePicker;

  private LayoutAgePickerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPicker agePicker) {
    this.rootView = rootView;
    this.agePicker = agePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAgePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAgePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately so that root stays
    // the inflated layout.
    View root = inflater.inflate(R.layout.layout_age_picker_dialog, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAgePickerDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is age_picker in snake case while the field is agePicker.
      id = R.id.age_picker;
      NumberPicker agePicker = ViewBindings.findChildViewById(rootView, id);
      if (agePicker == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown even though the picker was found.
      return new LayoutAgePickerDialogBinding((ConstraintLayout) rootView, agePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
