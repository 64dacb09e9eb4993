/*
 * Binds a view whose layout is inflated directly into a given parent: a circular progress
 * indicator and two image views, one for the color and one for the selector. Unlike the other
 * bindings here, there is no detached inflate, and the binding's root is the parent container
 * itself rather than a new top-level view. bind looks up the three children in order and throws a
 * NullPointerException naming the first one missing.
 */
package co.dx365.dxcare.feature.settings.igloo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.feature.settings.igloo.R;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class IndicationColorViewBinding implements ViewBinding {
    /**
     * Typed as a plain View because bind accepts any view as root and does not cast it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final CircularProgressIndicator applyingIndicator;

    @NonNull
    public final ImageView colorImageView;

    @NonNull
    public final ImageView selectorImageView;

    private IndicationColorViewBinding(@NonNull View rootView,
            @NonNull CircularProgressIndicator applyingIndicator,
            @NonNull ImageView colorImageView, @NonNull ImageView selectorImageView) {
        this.rootView = rootView;
        this.applyingIndicator = applyingIndicator;
        this.colorImageView = colorImageView;
        this.selectorImageView = selectorImageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IndicationColorViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects a null parent before inflating, since the layout's children must be added into a
        // parent and the parent then becomes the root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null parent attaches the inflated content to parent,
        // which is why parent, not the return value, is passed to bind.
        inflater.inflate(R.layout.indication_color_view, parent);
        return bind(parent);
    }

    @NonNull
    public static IndicationColorViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // Lookups run as applyingIndicator, colorImageView, selectorImageView; if only the first
        // is present, the break happens with id set to R.id.colorImageView.
        missingId: {
            id = R.id.applyingIndicator;
            CircularProgressIndicator applyingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (applyingIndicator == null) {
                break missingId;
            }

            id = R.id.colorImageView;
            ImageView colorImageView = ViewBindings.findChildViewById(rootView, id);
            if (colorImageView == null) {
                break missingId;
            }

            id = R.id.selectorImageView;
            ImageView selectorImageView = ViewBindings.findChildViewById(rootView, id);
            if (selectorImageView == null) {
                break missingId;
            }

            // No cast is needed because the root field is typed as View.
            return new IndicationColorViewBinding(rootView, applyingIndicator, colorImageView,
                    selectorImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
