/*
 * Gives typed access to the color screen layout: a ConstraintLayout root holding a RecyclerView of
 * colors and a decorative ImageView, with no toolbar. inflate creates the view hierarchy and hands
 * it to bind, while bind alone wraps an existing view. bind resolves colorsRecyclerView and then
 * decorView, and throws a NullPointerException naming whichever is missing first, so a returned
 * binding has both children.
 */
package co.dx365.dxcare.feature.settings.igloo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.feature.settings.igloo.R;

public final class ColorFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView colorsRecyclerView;

    @NonNull
    public final ImageView decorView;

    private ColorFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView colorsRecyclerView, @NonNull ImageView decorView) {
        this.rootView = rootView;
        this.colorsRecyclerView = colorsRecyclerView;
        this.decorView = decorView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout parameters at this step; the view is attached below when
        // asked, and a null parent with attachToParent true would fail at addView.
        View root = inflater.inflate(R.layout.color_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // If colorsRecyclerView is found but decorView is not, id is R.id.decorView at the break
        // and that name appears in the error.
        missingId: {
            id = R.id.colorsRecyclerView;
            RecyclerView colorsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (colorsRecyclerView == null) {
                break missingId;
            }

            id = R.id.decorView;
            ImageView decorView = ViewBindings.findChildViewById(rootView, id);
            if (decorView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws a ClassCastException.
            return new ColorFragmentBinding((ConstraintLayout) rootView, colorsRecyclerView,
                    decorView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
