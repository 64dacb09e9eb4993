/*
 * Gives typed access to the new_measurement_fragment layout: a continue button, employee name,
 * patient id and patient age inputs with their layouts, a gender radio group, a timer switch with
 * its label, an overlay view and an included toolbar. inflate creates the view tree and bind walks
 * it, one required id at a time, before calling the private constructor. A failed lookup stops at
 * the first missing id and throws with its resource name. Every field is final and non-null once
 * construction succeeds.
 */
package co.dx365.dxcare.features.measurement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.features.measurement.R;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public final class NewMeasurementFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextInputEditText employeeNameInput;

  @NonNull
  public final TextInputLayout employeeNameLayout;

  @NonNull
  public final MaterialRadioButton femaleRadioButton;

  @NonNull
  public final MaterialTextView genderLabel;

  @NonNull
  public final RadioGroup genderRadioGroup;

  /**
   * Typed as a plain RadioButton, whereas femaleRadioButton is a MaterialRadioButton, so the two
   * expose different APIs to callers.
   */
  @NonNull
  public final RadioButton maleRadioButton;

  @NonNull
  public final TextInputEditText patientAgeInput;

  @NonNull
  public final TextInputLayout patientAgeLayout;

  /**
   * Declared only as View, so callers get just the base View API for it.
   */
  @NonNull
  public final View patientAgeLayoutOverlay;

  @NonNull
  public final TextInputEditText patientIdInput;

  @NonNull
  public final TextInputLayout patientIdLayout;

  @NonNull
  public final MaterialTextView timerLabel;

  @NonNull
  public final SwitchMaterial timerSwitch;

  /**
   * A nested binding rather than a view, giving access to the views of the included toolbar
   * layout.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Several parameters share a type, such as the three TextInputEditText and three TextInputLayout
   * views. Swapping their positions here or in the call from bind would still compile but would
   * bind the wrong views.
   */
  private NewMeasurementFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button continueButton, @NonNull TextInputEditText employeeNameInput,
      @NonNull TextInputLayout employeeNameLayout,
      @NonNull MaterialRadioButton femaleRadioButton, @NonNull MaterialTextView genderLabel,
      @NonNull RadioGroup genderRadioGroup, @NonNull RadioButton maleRadioButton,
      @NonNull TextInputEditText patientAgeInput, @NonNull TextInputLayout patientAgeLayout,
      @NonNull View patientAgeLayoutOverlay, @NonNull TextInputEditText patientIdInput,
      @NonNull TextInputLayout patientIdLayout, @NonNull MaterialTextView timerLabel,
      @NonNull SwitchMaterial timerSwitch, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.employeeNameInput = employeeNameInput;
    this.employeeNameLayout = employeeNameLayout;
    this.femaleRadioButton = femaleRadioButton;
    this.genderLabel = genderLabel;
    this.genderRadioGroup = genderRadioGroup;
    this.maleRadioButton = maleRadioButton;
    this.patientAgeInput = patientAgeInput;
    this.patientAgeLayout = patientAgeLayout;
    this.patientAgeLayoutOverlay = patientAgeLayoutOverlay;
    this.patientIdInput = patientIdInput;
    this.patientIdLayout = patientIdLayout;
    this.timerLabel = timerLabel;
    this.timerSwitch = timerSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMeasurementFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the root unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMeasurementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params. When attachToParent is true,
    // parent.addView attaches the root, so the inflater itself never returns the parent in place
    // of the layout root.
    View root = inflater.inflate(R.layout.new_measurement_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMeasurementFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out here with id still set, so the code after the block knows
    // which view was missing. For example, a layout without timer_switch passes the first thirteen
    // lookups and then exits with id equal to R.id.timer_switch.
    missingId: {
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.employee_name_input;
      TextInputEditText employeeNameInput = ViewBindings.findChildViewById(rootView, id);
      if (employeeNameInput == null) {
        break missingId;
      }

      id = R.id.employee_name_layout;
      TextInputLayout employeeNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (employeeNameLayout == null) {
        break missingId;
      }

      id = R.id.female_radio_button;
      MaterialRadioButton femaleRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (femaleRadioButton == null) {
        break missingId;
      }

      id = R.id.gender_label;
      MaterialTextView genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      id = R.id.gender_radio_group;
      RadioGroup genderRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderRadioGroup == null) {
        break missingId;
      }

      id = R.id.male_radio_button;
      RadioButton maleRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (maleRadioButton == null) {
        break missingId;
      }

      id = R.id.patient_age_input;
      TextInputEditText patientAgeInput = ViewBindings.findChildViewById(rootView, id);
      if (patientAgeInput == null) {
        break missingId;
      }

      id = R.id.patient_age_layout;
      TextInputLayout patientAgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (patientAgeLayout == null) {
        break missingId;
      }

      id = R.id.patient_age_layout_overlay;
      // The overlay is looked up as a plain View because the field is declared that way; this
      // check only confirms the id exists under the root.
      View patientAgeLayoutOverlay = ViewBindings.findChildViewById(rootView, id);
      if (patientAgeLayoutOverlay == null) {
        break missingId;
      }

      id = R.id.patient_id_input;
      TextInputEditText patientIdInput = ViewBindings.findChildViewById(rootView, id);
      if (patientIdInput == null) {
        break missingId;
      }

      id = R.id.patient_id_layout;
      TextInputLayout patientIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (patientIdLayout == null) {
        break missingId;
      }

      id = R.id.timer_label;
      MaterialTextView timerLabel = ViewBindings.findChildViewById(rootView, id);
      if (timerLabel == null) {
        break missingId;
      }

      id = R.id.timer_switch;
      SwitchMaterial timerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timerSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because the toolbar is an included layout; LayoutToolbarBinding.bind
      // then resolves its inner views.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The cast assumes bind was given the layout's CoordinatorLayout root. The arguments must
      // follow the constructor's parameter order.
      return new NewMeasurementFragmentBinding((CoordinatorLayout) rootView, continueButton,
          employeeNameInput, employeeNameLayout, femaleRadioButton, genderLabel, genderRadioGroup,
          maleRadioButton, patientAgeInput, patientAgeLayout, patientAgeLayoutOverlay,
          patientIdInput, patientIdLayout, timerLabel, timerSwitch, binding_toolbar);
    }
    // For the timer_switch example above, the message ends with the name in the form
    // package:id/timer_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
