/*
 * Binds the device ID screen's layout to typed fields: a ConstraintLayout root with a copy button,
 * a text view for the ID, a FrameLayout, an included toolbar and a divider view. Both inflate
 * overloads end in bind, which can also wrap a view that is already inflated. bind looks up the
 * five children in a fixed order and throws a NullPointerException naming the first missing one,
 * so a returned binding has every field set.
 */
package co.dx365.dxcare.feature.settings.igloo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.settings.igloo.R;

public final class DeviceIdFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton copyButton;

    @NonNull
    public final TextView deviceIdTextView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final LayoutToolbarBinding toolbar;

    /**
     * Typed only as View, so any kind of view with this ID satisfies the lookup.
     */
    @NonNull
    public final View topDivider;

    private DeviceIdFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageButton copyButton, @NonNull TextView deviceIdTextView,
            @NonNull FrameLayout frameLayout, @NonNull LayoutToolbarBinding toolbar,
            @NonNull View topDivider) {
        this.rootView = rootView;
        this.copyButton = copyButton;
        this.deviceIdTextView = deviceIdTextView;
        this.frameLayout = frameLayout;
        this.toolbar = toolbar;
        this.topDivider = topDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceIdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached root with no container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceIdFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below instead of by the inflater, and it needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.device_id_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceIdFragmentBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the error.
        int id;
        // The lookup order is copyButton, deviceIdTextView, frameLayout, toolbar, topDivider; the
        // first one that returns null ends the block, and id then names it, for example
        // R.id.frameLayout when only the first two are present.
        missingId: {
            id = R.id.copyButton;
            ImageButton copyButton = ViewBindings.findChildViewById(rootView, id);
            if (copyButton == null) {
                break missingId;
            }

            id = R.id.deviceIdTextView;
            TextView deviceIdTextView = ViewBindings.findChildViewById(rootView, id);
            if (deviceIdTextView == null) {
                break missingId;
            }

            id = R.id.frameLayout;
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar binding is built before topDivider is checked, so if topDivider is
            // missing, this binding is created and then dropped when the exception is thrown.
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            id = R.id.topDivider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            // Needs a ConstraintLayout root; any other type fails on this cast.
            return new DeviceIdFragmentBinding((ConstraintLayout) rootView, copyButton,
                    deviceIdTextView, frameLayout, binding_toolbar, topDivider);
        }
        // getResourceName turns the numeric id into its resource name so the message identifies
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
