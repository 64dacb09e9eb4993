/*
 * Inflates fragment_networks and turns its error text, networks list, progress container and
 * included toolbar into typed fields. Either inflate overload inflates the layout, may attach it,
 * and then calls bind. bind checks the ids in a fixed order and throws on the first missing one,
 * naming its resource. The toolbar view found by id is wrapped in a LayoutToolbarBinding rather
 * than exposed as a plain View.
 */
package co.dx365.dxcare.features.networks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.features.networks.R;

/**
 * Binds the networks layout: the list of the reader's networks, a progress layout, an error text and an included toolbar.
 */
public final class FragmentNetworksBinding implements ViewBinding {
    /**
     * Returned unchanged by getRoot. bind casts the given view to CoordinatorLayout, so a view of
     * any other type throws ClassCastException.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView errorTextView;

    @NonNull
    public final RecyclerView networksRecyclerView;

    @NonNull
    public final FrameLayout progressLayout;

    /**
     * Built by LayoutToolbarBinding.bind from the view with id toolbar.
     */
    @NonNull
    public final LayoutToolbarBinding toolbar;

    private FragmentNetworksBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView errorTextView, @NonNull RecyclerView networksRecyclerView, @NonNull FrameLayout progressLayout, @NonNull LayoutToolbarBinding toolbar) {
        this.rootView = rootView;
        this.errorTextView = errorTextView;
        this.networksRecyclerView = networksRecyclerView;
        this.progressLayout = progressLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNetworksBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root's layout_ attributes are not turned into
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNetworksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and then added by hand, so the parent's LayoutParams
        // apply either way. If attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_networks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNetworksBinding bind(@NonNull View rootView) {
        int id;
        // On a null lookup the block is left with id still set to that view's id. The fall-through
        // code below turns that id into the exception message.
        missingId: {
            id = R.id.errorTextView;
            TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorTextView == null) {
                break missingId;
            }

            id = R.id.networksRecyclerView;
            // Searches rootView's descendants, in the same way as the other lookups.
            RecyclerView networksRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (networksRecyclerView == null) {
                break missingId;
            }

            id = R.id.progressLayout;
            FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The included layout's own views are resolved by its binding's bind call.
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            // The cast happens only after all four views were found.
            return new FragmentNetworksBinding((CoordinatorLayout) rootView, errorTextView, networksRecyclerView, progressLayout, binding_toolbar);
        }
        // If progressLayout is missing, for example, id is R.id.progressLayout and the message
        // ends in its resource name, id/progressLayout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
