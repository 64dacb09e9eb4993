/*
 * Binds the license agreement screen's layout to typed fields: a CoordinatorLayout root that holds
 * a license TextView and an included toolbar. Callers can inflate the layout through either
 * inflate overload, both of which end in bind, or pass an already inflated view to bind directly.
 * bind looks up each required child by ID in a fixed order and throws a NullPointerException
 * naming the first one that is absent, so any binding it returns has every field set.
 */
package co.dx365.dxcare.feature.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.settings.R;

public final class FragmentLicenseAgreementBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView licenseText;

    @NonNull
    public final LayoutToolbarBinding toolbar;

    private FragmentLicenseAgreementBinding(@NonNull CoordinatorLayout rootView,
            @NonNull TextView licenseText, @NonNull LayoutToolbarBinding toolbar) {
        this.rootView = rootView;
        this.licenseText = licenseText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLicenseAgreementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLicenseAgreementBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view afterwards means parent only supplies layout
        // parameters here; when attachToParent is true, parent must not be null because addView is
        // then called on it.
        View root = inflater.inflate(R.layout.fragment_license_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLicenseAgreementBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Each failed lookup leaves this block with id still set to the view being sought, so if
        // licenseText is found but toolbar is absent, the message names R.id.toolbar.
        missingId: {
            id = R.id.licenseText;
            TextView licenseText = ViewBindings.findChildViewById(rootView, id);
            if (licenseText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            // The cast requires the layout's root to be a CoordinatorLayout; any other root type
            // fails here with a ClassCastException.
            return new FragmentLicenseAgreementBinding((CoordinatorLayout) rootView, licenseText,
                    binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
