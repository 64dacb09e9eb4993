/*
 * Gives typed access to the settings screen layout: a CoordinatorLayout root with a RecyclerView
 * for the settings list and an included toolbar. Both inflate overloads inflate the layout and
 * pass the result to bind, and bind can also wrap a view that was inflated elsewhere. bind
 * resolves settingsList before toolbar and stops at the first missing one, reporting its resource
 * name in a NullPointerException.
 */
package co.dx365.dxcare.feature.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.settings.R;

public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final RecyclerView settingsList;

    @NonNull
    public final LayoutToolbarBinding toolbar;

    private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RecyclerView settingsList, @NonNull LayoutToolbarBinding toolbar) {
        this.rootView = rootView;
        this.settingsList = settingsList;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to calling the three-argument overload with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself, because attaching happens explicitly below;
        // a true attachToParent with a null parent would fail at addView.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Lookups run in declaration order, and any break skips construction and goes straight to
        // the error path below with id naming the view that failed.
        missingId: {
            id = R.id.settingsList;
            RecyclerView settingsList = ViewBindings.findChildViewById(rootView, id);
            if (settingsList == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar is an included layout, so it is exposed through its own binding object
            // rather than as a bare View.
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            // The root must be a CoordinatorLayout, or this cast throws.
            return new FragmentSettingsBinding((CoordinatorLayout) rootView, settingsList,
                    binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
