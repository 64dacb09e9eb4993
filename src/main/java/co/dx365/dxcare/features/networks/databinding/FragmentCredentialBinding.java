/*
 * Inflates fragment_credential, finds its required views by id and keeps them as typed fields.
 * Both inflate overloads end in bind. bind searches for each id in a fixed order and throws on the
 * first one it cannot find, so a binding is never returned with a missing view. The included
 * toolbar gets its own LayoutToolbarBinding, built from the view found under its id. Callers reach
 * the views through the public final fields and the root through getRoot.
 */
package co.dx365.dxcare.features.networks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.features.networks.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the network password layout: the password field in its layout, a show-password check box and an included toolbar.
 */
public final class FragmentCredentialBinding implements ViewBinding {
    /**
     * This is the view given to bind. bind casts it to CoordinatorLayout, so a root of any other
     * type fails with ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextInputEditText passwordEditText;

    @NonNull
    public final TextInputLayout passwordLayout;

    @NonNull
    public final CheckBox showPasswordCheckBox;

    /**
     * Wraps the included toolbar layout, built from the view found under R.id.toolbar.
     */
    @NonNull
    public final LayoutToolbarBinding toolbar;

    private FragmentCredentialBinding(@NonNull CoordinatorLayout rootView, @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordLayout, @NonNull CheckBox showPasswordCheckBox, @NonNull LayoutToolbarBinding toolbar) {
        this.rootView = rootView;
        this.passwordEditText = passwordEditText;
        this.passwordLayout = passwordLayout;
        this.showPasswordCheckBox = showPasswordCheckBox;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCredentialBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the root's layout_ attributes get no LayoutParams and the view is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCredentialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated with attach set to false, so the parent only supplies LayoutParams;
        // the method then adds the root itself if asked. attachToParent set to true needs a
        // non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_credential, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a view is missing the exception comes with the root
        // already added to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentCredentialBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before the search. When a break leaves the block, id holds the view
        // that was not found, and the code after the block names it.
        missingId: {
            id = R.id.passwordEditText;
            // Searches the descendants of rootView for this id and returns null when it is absent.
            TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordEditText == null) {
                break missingId;
            }

            id = R.id.passwordLayout;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = R.id.showPasswordCheckBox;
            CheckBox showPasswordCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (showPasswordCheckBox == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The found toolbar view goes to LayoutToolbarBinding.bind, which resolves the
            // included layout's own children.
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            return new FragmentCredentialBinding((CoordinatorLayout) rootView, passwordEditText, passwordLayout, showPasswordCheckBox, binding_toolbar);
        }
        // getResourceName returns the package:type/entry form. A layout without the check box, for
        // example, gives a message ending in id/showPasswordCheckBox.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
