/*
 * Binds the about screen's layout: a CoordinatorLayout root with a RecyclerView of parameters and
 * an included toolbar. The inflate overloads inflate the layout and hand the view to bind, and
 * bind can also wrap a view from any other source. bind finds parametersRecyclerView first, then
 * toolbar, and if either is absent it throws a NullPointerException carrying that view's resource
 * name, so any binding it returns is complete.
 */
package co.dx365.dxcare.feature.settings.igloo.databinding;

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
import co.dx365.dxcare.feature.settings.igloo.R;

public final class AboutFragmentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final RecyclerView parametersRecyclerView;

    @NonNull
    public final LayoutToolbarBinding toolbar;

    private AboutFragmentBinding(@NonNull CoordinatorLayout rootView,
            @NonNull RecyclerView parametersRecyclerView, @NonNull LayoutToolbarBinding toolbar) {
        this.rootView = rootView;
        this.parametersRecyclerView = parametersRecyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true the view is added here rather than by the inflater; parent
        // must then not be null.
        View root = inflater.inflate(R.layout.about_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Breaking out with id set means a missing parametersRecyclerView is reported even if
        // toolbar is also missing, because lookups stop at the first failure.
        missingId: {
            id = R.id.parametersRecyclerView;
            RecyclerView parametersRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (parametersRecyclerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The included toolbar layout is wrapped in its own binding so its children are
            // reached through the toolbar field.
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            // Requires the layout root to be a CoordinatorLayout; any other type throws on this
            // cast.
            return new AboutFragmentBinding((CoordinatorLayout) rootView, parametersRecyclerView,
                    binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
