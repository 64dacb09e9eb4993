/*
 * Wraps the onboarding screen's layout so callers get typed references to its views instead of
 * looking each one up by ID. Callers either use inflate, which inflates the layout and passes the
 * root to bind, or call bind on a root they already have. bind finds every required child and
 * throws with the resource name of the first one it cannot find. The toolbar child is wrapped in a
 * LayoutToolbarBinding, so its views are reached through that nested binding.
 */
package co.dx365.dxcare.feature.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.onboarding.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final SwitchMaterial agreeSwitch;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final NestedScrollView licenseLayout;

  @NonNull
  public final TextView licenseTextView;

  /**
   * Holds a nested binding built in bind from the toolbar child view, not the raw view.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has succeeded.
   */
  private FragmentOnboardingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull SwitchMaterial agreeSwitch,
      @NonNull MaterialButton continueButton, @NonNull NestedScrollView licenseLayout,
      @NonNull TextView licenseTextView, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.agreeSwitch = agreeSwitch;
    this.continueButton = continueButton;
    this.licenseLayout = licenseLayout;
    this.licenseTextView = licenseTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards. Passing attachToParent true with a
    // null parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. A break out of this labeled block
    // therefore leaves id naming the first view that was not found.
    missingId: {
      id = R.id.actionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.agreeSwitch;
      SwitchMaterial agreeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (agreeSwitch == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.licenseLayout;
      NestedScrollView licenseLayout = ViewBindings.findChildViewById(rootView, id);
      if (licenseLayout == null) {
        break missingId;
      }

      id = R.id.licenseTextView;
      TextView licenseTextView = ViewBindings.findChildViewById(rootView, id);
      if (licenseTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // This cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new FragmentOnboardingBinding((CoordinatorLayout) rootView, actionLayout, agreeSwitch,
          continueButton, licenseLayout, licenseTextView, binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
