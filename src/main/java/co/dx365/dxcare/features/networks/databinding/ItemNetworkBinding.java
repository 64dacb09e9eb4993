/*
 * Inflates item_network, the row layout for one network, and keeps its name text, Wi-Fi icon,
 * indicator image and progress bar as typed fields. Both inflate overloads funnel into bind. bind
 * searches for the four ids in a fixed order and stops with an exception at the first one missing.
 * Unlike the screen bindings, this layout has no included toolbar and its root is a
 * ConstraintLayout.
 */
package co.dx365.dxcare.features.networks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.dx365.dxcare.features.networks.R;

/**
 * Binds one network row: its name, Wi-Fi icon, connected indicator and progress.
 */
public final class ItemNetworkBinding implements ViewBinding {
    /**
     * The view given to bind, cast to ConstraintLayout, so any other root type throws
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView indicatorImageView;

    @NonNull
    public final TextView networkNameTextView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView wifiImageView;

    private ItemNetworkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView indicatorImageView, @NonNull TextView networkNameTextView, @NonNull ProgressBar progressBar, @NonNull ImageView wifiImageView) {
        this.rootView = rootView;
        this.indicatorImageView = indicatorImageView;
        this.networkNameTextView = networkNameTextView;
        this.progressBar = progressBar;
        this.wifiImageView = wifiImageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNetworkBinding inflate(@NonNull LayoutInflater inflater) {
        // The row is inflated with no parent, so its layout_ attributes are not turned into
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNetworkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the parent is used only for LayoutParams. When attachToParent is
        // true, parent is required and the root is added to it here.
        View root = inflater.inflate(R.layout.item_network, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNetworkBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each search so that, after a break, it names the view that was not
            // found.
            id = R.id.indicatorImageView;
            // Looks among rootView's descendants and returns null if no view has this id.
            ImageView indicatorImageView = ViewBindings.findChildViewById(rootView, id);
            if (indicatorImageView == null) {
                break missingId;
            }

            id = R.id.networkNameTextView;
            TextView networkNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (networkNameTextView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.wifiImageView;
            ImageView wifiImageView = ViewBindings.findChildViewById(rootView, id);
            if (wifiImageView == null) {
                break missingId;
            }

            // Reached only when all four lookups found a view.
            return new ItemNetworkBinding((ConstraintLayout) rootView, indicatorImageView, networkNameTextView, progressBar, wifiImageView);
        }
        // The message uses the package:type/entry name. A row layout lacking wifiImageView, for
        // example, gives a message ending in id/wifiImageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
