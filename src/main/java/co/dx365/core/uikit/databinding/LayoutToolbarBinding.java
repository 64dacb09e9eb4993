/*
 * Wraps the inflated toolbar layout, and both inflate overloads end in bind. bind treats the root
 * itself as the MaterialToolbar, so toolbar and getRoot return the same object. It then looks up
 * the title TextView among the root's children and fails if that view is absent.
 */
package co.dx365.core.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class LayoutToolbarBinding implements ViewBinding {
    private final MaterialToolbar rootView;
    public final MaterialToolbar toolbar;
    public final TextView toolbarTitle;

    private LayoutToolbarBinding(MaterialToolbar rootView, MaterialToolbar toolbar, TextView toolbarTitle) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public MaterialToolbar getRoot() {
        return this.rootView;
    }

    public static LayoutToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches the view. A true attachToParent adds the root to parent afterwards,
     * so parent must not be null then.
     */
    public static LayoutToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutToolbarBinding bind(View rootView) {
        // The cast throws ClassCastException if the layout's root is not a MaterialToolbar.
        MaterialToolbar toolbar = (MaterialToolbar) rootView;
        TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
        // A missing title is reported with the id's full resource name rather than the bare
        // integer, which makes the broken layout easy to identify.
        if (toolbarTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.toolbar_title)));
        }
        return new LayoutToolbarBinding((MaterialToolbar) rootView, toolbar, toolbarTitle);
    }
}
