/*
 * Binds the fragment_release_notes layout to two typed fields: a text view, and the included
 * toolbar exposed through its own binding. The inflate overloads inflate the layout and pass its
 * root to bind. bind looks up each view by id and throws a NullPointerException naming the first
 * one that is missing, so a built instance always has both fields set.
 */
package co.dx365.dxcare.feature.firmware_update.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.firmware_update.R;

import com.google.android.material.textview.MaterialTextView;

public final class FragmentReleaseNotesBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialTextView releaseNotes;

    @NonNull
    public final LayoutToolbarBinding toolbar;

    private FragmentReleaseNotesBinding(@NonNull CoordinatorLayout rootView,
            @NonNull MaterialTextView releaseNotes, @NonNull LayoutToolbarBinding toolbar) {
        this.rootView = rootView;
        this.releaseNotes = releaseNotes;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReleaseNotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReleaseNotesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only supplies layout params. Attaching happens below, so bind receives
        // the layout's root rather than the parent. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_release_notes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReleaseNotesBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress. releaseNotes is checked before toolbar, so if both are
        // missing the message names releaseNotes.
        missingId: {
            id = R.id.releaseNotes;
            MaterialTextView releaseNotes = ViewBindings.findChildViewById(rootView, id);
            if (releaseNotes == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is an included layout, so its root is found as a View and wrapped by
            // LayoutToolbarBinding.bind.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            LayoutToolbarBinding toolbarBinding = LayoutToolbarBinding.bind(toolbar);

            // rootView must be a CoordinatorLayout for this cast to succeed.
            return new FragmentReleaseNotesBinding((CoordinatorLayout) rootView, releaseNotes,
                    toolbarBinding);
        }
        // Reached only through a break. The resource name of the failing id goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
