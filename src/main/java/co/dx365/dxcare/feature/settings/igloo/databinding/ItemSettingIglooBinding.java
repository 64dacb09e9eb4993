/*
 * Gives typed access to a settings row layout: a ConstraintLayout root holding a bulb indicator
 * view, a title text and a trailing image. inflate creates the row and passes it to bind, and bind
 * can also wrap a row view inflated elsewhere. bind looks up bulbIndicator, menuTitleTextView and
 * nextImageView in order and throws a NullPointerException naming the first one absent, so a
 * returned binding never holds a null view.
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

public final class ItemSettingIglooBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed only as View, so the lookup accepts any view type with this ID.
     */
    @NonNull
    public final View bulbIndicator;

    @NonNull
    public final TextView menuTitleTextView;

    @NonNull
    public final ImageView nextImageView;

    private ItemSettingIglooBinding(@NonNull ConstraintLayout rootView,
            @NonNull View bulbIndicator, @NonNull TextView menuTitleTextView,
            @NonNull ImageView nextImageView) {
        this.rootView = rootView;
        this.bulbIndicator = bulbIndicator;
        this.menuTitleTextView = menuTitleTextView;
        this.nextImageView = nextImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingIglooBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingIglooBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached by the inflater; addView below attaches it when attachToParent
        // is true, and parent must then not be null.
        View root = inflater.inflate(R.layout.item_setting_igloo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingIglooBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // If bulbIndicator is missing, the block ends at once with id set to R.id.bulbIndicator,
        // and the later views are never looked up.
        missingId: {
            id = R.id.bulbIndicator;
            View bulbIndicator = ViewBindings.findChildViewById(rootView, id);
            if (bulbIndicator == null) {
                break missingId;
            }

            id = R.id.menuTitleTextView;
            TextView menuTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (menuTitleTextView == null) {
                break missingId;
            }

            id = R.id.nextImageView;
            ImageView nextImageView = ViewBindings.findChildViewById(rootView, id);
            if (nextImageView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws a ClassCastException.
            return new ItemSettingIglooBinding((ConstraintLayout) rootView, bulbIndicator,
                    menuTitleTextView, nextImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
