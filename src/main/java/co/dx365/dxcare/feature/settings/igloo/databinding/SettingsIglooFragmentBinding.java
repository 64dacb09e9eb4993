/*
 * Binds the Igloo settings screen: a CoordinatorLayout root holding a MaterialToolbar, a
 * ConstraintLayout named deviceLayout, TextViews for device name and battery level, three
 * ImageViews and a RecyclerView. Callers either inflate through one of the overloads or pass an
 * already inflated root to bind, and both routes end in the same eight lookups. bind resolves the
 * children in alphabetical id order and stops at the first one missing, throwing with its resource
 * name. Otherwise it returns an instance whose public final fields give direct access to each
 * view.
 */
package co.dx365.dxcare.feature.settings.igloo.databinding;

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

import co.dx365.dxcare.feature.settings.igloo.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class SettingsIglooFragmentBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView batteryIconImageView;

  @NonNull
  public final TextView batteryLevelTextView;

  @NonNull
  public final ConstraintLayout deviceLayout;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final ImageView iglooImageView;

  /**
   * Held as found, and nothing in this class sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView settingsRecyclerView;

  /**
   * Unlike the rename screen's toolbar, which arrives as a nested binding, this toolbar is a
   * MaterialToolbar placed directly in the layout.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImageView wifiImageView;

  private SettingsIglooFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView batteryIconImageView, @NonNull TextView batteryLevelTextView,
      @NonNull ConstraintLayout deviceLayout, @NonNull TextView deviceNameTextView,
      @NonNull ImageView iglooImageView, @NonNull RecyclerView settingsRecyclerView,
      @NonNull MaterialToolbar toolbar, @NonNull ImageView wifiImageView) {
    this.rootView = rootView;
    this.batteryIconImageView = batteryIconImageView;
    this.batteryLevelTextView = batteryLevelTextView;
    this.deviceLayout = deviceLayout;
    this.deviceNameTextView = deviceNameTextView;
    this.iglooImageView = iglooImageView;
    this.settingsRecyclerView = settingsRecyclerView;
    this.toolbar = toolbar;
    this.wifiImageView = wifiImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsIglooFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root gets no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsIglooFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. attachToRoot stays false so that inflate returns
    // this screen's root, which bind needs, and addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.settings_igloo_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsIglooFragmentBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id of the first view not found.
    int id;
    // Lookups run in the same order as the fields. If both iglooImageView and wifiImageView are
    // missing, only iglooImageView is reported, because the block breaks before wifiImageView is
    // searched.
    missingId: {
      id = R.id.batteryIconImageView;
      ImageView batteryIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (batteryIconImageView == null) {
        break missingId;
      }

      id = R.id.batteryLevelTextView;
      TextView batteryLevelTextView = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelTextView == null) {
        break missingId;
      }

      id = R.id.deviceLayout;
      ConstraintLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.deviceNameTextView;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.iglooImageView;
      ImageView iglooImageView = ViewBindings.findChildViewById(rootView, id);
      if (iglooImageView == null) {
        break missingId;
      }

      id = R.id.settingsRecyclerView;
      RecyclerView settingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Uses the same R.id.toolbar name as the rename screen, but here it resolves to a
      // MaterialToolbar and is kept as a view.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.wifiImageView;
      ImageView wifiImageView = ViewBindings.findChildViewById(rootView, id);
      if (wifiImageView == null) {
        break missingId;
      }

      // All eight views exist at this point, and the cast requires the inflated root to be a
      // CoordinatorLayout.
      return new SettingsIglooFragmentBinding((CoordinatorLayout) rootView, batteryIconImageView,
          batteryLevelTextView, deviceLayout, deviceNameTextView, iglooImageView,
          settingsRecyclerView, toolbar, wifiImageView);
    }
    // getResourceName turns the numeric id into a package:id/entry string so the exception names
    // the missing view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
