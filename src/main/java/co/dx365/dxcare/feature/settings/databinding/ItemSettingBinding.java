/*
 * Maps one settings row layout onto typed fields: a ConstraintLayout root holding a leading image,
 * a title text and a trailing image. A row is created with inflate, which feeds the new view to
 * bind, or an existing row view is wrapped directly with bind. bind checks all three children in
 * order and throws a NullPointerException naming the first missing one, so a returned binding
 * never holds a null view.
 */
package co.dx365.dxcare.feature.settings.databinding;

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

import co.dx365.dxcare.feature.settings.R;

public final class ItemSettingBinding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot as the ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView menuImageView;

    @NonNull
    public final TextView menuTitleTextView;

    @NonNull
    public final ImageView nextImageView;

    private ItemSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView menuImageView, @NonNull TextView menuTitleTextView,
            @NonNull ImageView nextImageView) {
        this.rootView = rootView;
        this.menuImageView = menuImageView;
        this.menuTitleTextView = menuTitleTextView;
        this.nextImageView = nextImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the row take layout parameters from that container
        // without being added to it; it is added only when attachToParent is true, which then
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.item_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // The order is menuImageView, then menuTitleTextView, then nextImageView; if the first two
        // are found and nextImageView is not, id still holds R.id.nextImageView and the error
        // names it.
        missingId: {
            id = R.id.menuImageView;
            ImageView menuImageView = ViewBindings.findChildViewById(rootView, id);
            if (menuImageView == null) {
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

            // A root that is not a ConstraintLayout makes this cast throw a ClassCastException.
            return new ItemSettingBinding((ConstraintLayout) rootView, menuImageView,
                    menuTitleTextView, nextImageView);
        }
        // Reached only through a break, so id always names the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
