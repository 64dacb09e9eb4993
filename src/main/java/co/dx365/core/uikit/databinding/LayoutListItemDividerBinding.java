/*
 * Wraps the inflated divider layout. Its root view is itself the divider, so dividerView and the
 * view returned by getRoot are the same object.
 */
package co.dx365.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import co.dx365.core.uikit.R;

public final class LayoutListItemDividerBinding implements ViewBinding {
    public final View dividerView;
    private final View rootView;

    private LayoutListItemDividerBinding(View rootView, View dividerView) {
        this.rootView = rootView;
        this.dividerView = dividerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public static LayoutListItemDividerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach the view. When attachToParent is true, the view is
     * added here instead, so parent must not be null in that case.
     */
    public static LayoutListItemDividerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_list_item_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutListItemDividerBinding bind(View rootView) {
        // Throws with the parameter name rather than building a binding around no view.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LayoutListItemDividerBinding(rootView, rootView);
    }
}
