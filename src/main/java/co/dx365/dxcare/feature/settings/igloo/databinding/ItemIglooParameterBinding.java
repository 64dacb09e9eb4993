/*
 * Maps one parameter row layout onto typed fields: a ConstraintLayout root with a key text, a
 * trailing image and a value text. inflate creates the row and passes it to bind, and bind can
 * also wrap an existing row view. bind checks keyTextView, nextImageView and valueTextView in that
 * order and throws a NullPointerException naming the first missing view, so a returned binding has
 * all three children.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.dxcare.feature.settings.igloo.R;

public final class ItemIglooParameterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Lookups follow field order, not the on-screen order of the views.
     */
    @NonNull
    public final TextView keyTextView;

    @NonNull
    public final ImageView nextImageView;

    @NonNull
    public final TextView valueTextView;

    private ItemIglooParameterBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView keyTextView, @NonNull ImageView nextImageView,
            @NonNull TextView valueTextView) {
        this.rootView = rootView;
        this.keyTextView = keyTextView;
        this.nextImageView = nextImageView;
        this.valueTextView = valueTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIglooParameterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates the row with no parent, so it gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIglooParameterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout parameters here; the row is added to it below when
        // attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_igloo_parameter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemIglooParameterBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // With keyTextView and nextImageView found and valueTextView missing, id is
        // R.id.valueTextView at the break and the error names it.
        missingId: {
            id = R.id.keyTextView;
            TextView keyTextView = ViewBindings.findChildViewById(rootView, id);
            if (keyTextView == null) {
                break missingId;
            }

            id = R.id.nextImageView;
            ImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
            if (nextImageView == null) {
                break missingId;
            }

            id = R.id.valueTextView;
            TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
            if (valueTextView == null) {
                break missingId;
            }

            // Fails with a ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemIglooParameterBinding((ConstraintLayout) rootView, keyTextView,
                    nextImageView, valueTextView);
        }
        // Reached only by a break, so id always names a view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
