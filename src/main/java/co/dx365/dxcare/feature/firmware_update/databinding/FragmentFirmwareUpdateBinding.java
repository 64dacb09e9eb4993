/*
 * Binds the views of the fragment_firmware_update layout to typed, non-null fields, so callers can
 * reach the widgets of the firmware update screen without repeated id lookups. Callers either use
 * an inflate overload, which inflates the layout and then delegates to bind, or call bind directly
 * on a root that is already inflated. bind resolves every required view by id in a fixed order. It
 * fails fast with a NullPointerException naming the first missing id, so a constructed instance
 * holds every field. The two dividers and the toolbar come from included layouts, so they are
 * exposed as their own binding objects rather than as raw views.
 */
package co.dx365.dxcare.feature.firmware_update.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.dx365.core.uikit.databinding.LayoutListItemDividerBinding;
import co.dx365.core.uikit.databinding.LayoutToolbarBinding;
import co.dx365.dxcare.feature.firmware_update.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds one reference per required view. Instances come only from bind, because the constructor is
 * private.
 */
public final class FragmentFirmwareUpdateBinding implements ViewBinding {
    /**
     * Top of the layout, returned by getRoot. bind fills it by casting the view it is given to
     * CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * A ConstraintLayout Group, so a visibility set on it applies to every view it references.
     * Callers can show or hide that set in one call instead of touching each member view.
     */
    @NonNull
    public final Group autoUpdateGroup;

    @NonNull
    public final SwitchMaterial automaticUpdatesSwitch;

    @NonNull
    public final TextView automaticUpdatesTitle;

    @NonNull
    public final MaterialButton ctaAbort;

    @NonNull
    public final MaterialButton ctaRestartAndInstall;

    @NonNull
    public final MaterialButton ctaUpdate;

    @NonNull
    public final MaterialTextView currentVersion;

    /**
     * The dividers and the toolbar are included layouts. bind finds each root view and wraps it in
     * that layout's own binding, so these fields expose the nested bindings rather than views.
     */
    @NonNull
    public final LayoutListItemDividerBinding divider1;

    @NonNull
    public final LayoutListItemDividerBinding divider2;

    @NonNull
    public final FrameLayout firmwareCtaContainer;

    @NonNull
    public final MaterialTextView firmwareSize;

    @NonNull
    public final MaterialTextView firmwareUpdateStep;

    @NonNull
    public final MaterialTextView firmwareVersionName;

    @NonNull
    public final LinearProgressIndicator progressIndicator;

    @NonNull
    public final MaterialTextView releaseNotes;

    /**
     * Another Group, referencing a separate set of views from autoUpdateGroup. Its visibility
     * applies to each of its members.
     */
    @NonNull
    public final Group restartGroup;

    @NonNull
    public final CircularProgressIndicator restartLoadingIndicator;

    @NonNull
    public final MaterialTextView restartMessage;

    @NonNull
    public final ConstraintLayout screenContainer;

    @NonNull
    public final LayoutToolbarBinding toolbar;

    /**
     * Only stores references. bind is the sole caller, and it has already checked each argument
     * against null, which is why every field can be marked non-null.
     */
    private FragmentFirmwareUpdateBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Group autoUpdateGroup,
            @NonNull SwitchMaterial automaticUpdatesSwitch, @NonNull TextView automaticUpdatesTitle,
            @NonNull MaterialButton ctaAbort, @NonNull MaterialButton ctaRestartAndInstall,
            @NonNull MaterialButton ctaUpdate, @NonNull MaterialTextView currentVersion,
            @NonNull LayoutListItemDividerBinding divider1,
            @NonNull LayoutListItemDividerBinding divider2,
            @NonNull FrameLayout firmwareCtaContainer, @NonNull MaterialTextView firmwareSize,
            @NonNull MaterialTextView firmwareUpdateStep,
            @NonNull MaterialTextView firmwareVersionName,
            @NonNull LinearProgressIndicator progressIndicator,
            @NonNull MaterialTextView releaseNotes, @NonNull Group restartGroup,
            @NonNull CircularProgressIndicator restartLoadingIndicator,
            @NonNull MaterialTextView restartMessage, @NonNull ConstraintLayout screenContainer,
            @NonNull LayoutToolbarBinding toolbar) {
        this.rootView = rootView;
        this.autoUpdateGroup = autoUpdateGroup;
        this.automaticUpdatesSwitch = automaticUpdatesSwitch;
        this.automaticUpdatesTitle = automaticUpdatesTitle;
        this.ctaAbort = ctaAbort;
        this.ctaRestartAndInstall = ctaRestartAndInstall;
        this.ctaUpdate = ctaUpdate;
        this.currentVersion = currentVersion;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.firmwareCtaContainer = firmwareCtaContainer;
        this.firmwareSize = firmwareSize;
        this.firmwareUpdateStep = firmwareUpdateStep;
        this.firmwareVersionName = firmwareVersionName;
        this.progressIndicator = progressIndicator;
        this.releaseNotes = releaseNotes;
        this.restartGroup = restartGroup;
        this.restartLoadingIndicator = restartLoadingIndicator;
        this.restartMessage = restartMessage;
        this.screenContainer = screenContainer;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same root view that was passed to bind, typed as CoordinatorLayout.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut that inflates with no parent and no attachment, so the root receives no layout
     * params from a parent.
     */
    @NonNull
    public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from the
        // parent without attaching. With true, inflate would return the parent instead of the
        // layout's root, and bind would search the wrong view. Attaching is therefore done
        // separately below.
        View root = inflater.inflate(R.layout.fragment_firmware_update, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFirmwareUpdateBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup. After a break out of the labeled block it still holds
        // the id whose view was missing, which the error message then reports.
        int id;
        // Views are checked in this fixed order, and the first missing one ends the block. For
        // example, if both ctaAbort and releaseNotes were absent, the exception would name
        // ctaAbort only.
        missingId: {
            id = R.id.autoUpdateGroup;
            Group autoUpdateGroup = ViewBindings.findChildViewById(rootView, id);
            if (autoUpdateGroup == null) {
                break missingId;
            }

            id = R.id.automaticUpdatesSwitch;
            SwitchMaterial automaticUpdatesSwitch = ViewBindings.findChildViewById(rootView, id);
            if (automaticUpdatesSwitch == null) {
                break missingId;
            }

            id = R.id.automaticUpdatesTitle;
            TextView automaticUpdatesTitle = ViewBindings.findChildViewById(rootView, id);
            if (automaticUpdatesTitle == null) {
                break missingId;
            }

            id = R.id.ctaAbort;
            MaterialButton ctaAbort = ViewBindings.findChildViewById(rootView, id);
            if (ctaAbort == null) {
                break missingId;
            }

            id = R.id.ctaRestartAndInstall;
            MaterialButton ctaRestartAndInstall = ViewBindings.findChildViewById(rootView, id);
            if (ctaRestartAndInstall == null) {
                break missingId;
            }

            id = R.id.ctaUpdate;
            MaterialButton ctaUpdate = ViewBindings.findChildViewById(rootView, id);
            if (ctaUpdate == null) {
                break missingId;
            }

            id = R.id.currentVersion;
            MaterialTextView currentVersion = ViewBindings.findChildViewById(rootView, id);
            if (currentVersion == null) {
                break missingId;
            }

            id = R.id.divider1;
            // divider1 is the root of an included layout. It is fetched as a plain View and then
            // handed to LayoutListItemDividerBinding.bind, which binds that included layout on its
            // own.
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }
            LayoutListItemDividerBinding divider1Binding = LayoutListItemDividerBinding.bind(
                    divider1);

            // Same pattern as divider1, giving a separate binding for the second included divider.
            id = R.id.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }
            LayoutListItemDividerBinding divider2Binding = LayoutListItemDividerBinding.bind(
                    divider2);

            id = R.id.firmwareCtaContainer;
            FrameLayout firmwareCtaContainer = ViewBindings.findChildViewById(rootView, id);
            if (firmwareCtaContainer == null) {
                break missingId;
            }

            id = R.id.firmwareSize;
            MaterialTextView firmwareSize = ViewBindings.findChildViewById(rootView, id);
            if (firmwareSize == null) {
                break missingId;
            }

            id = R.id.firmwareUpdateStep;
            MaterialTextView firmwareUpdateStep = ViewBindings.findChildViewById(rootView, id);
            if (firmwareUpdateStep == null) {
                break missingId;
            }

            id = R.id.firmwareVersionName;
            MaterialTextView firmwareVersionName = ViewBindings.findChildViewById(rootView, id);
            if (firmwareVersionName == null) {
                break missingId;
            }

            id = R.id.progressIndicator;
            LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView,
                    id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.releaseNotes;
            MaterialTextView releaseNotes = ViewBindings.findChildViewById(rootView, id);
            if (releaseNotes == null) {
                break missingId;
            }

            id = R.id.restartGroup;
            Group restartGroup = ViewBindings.findChildViewById(rootView, id);
            if (restartGroup == null) {
                break missingId;
            }

            id = R.id.restartLoadingIndicator;
            CircularProgressIndicator restartLoadingIndicator = ViewBindings.findChildViewById(
                    rootView, id);
            if (restartLoadingIndicator == null) {
                break missingId;
            }

            id = R.id.restartMessage;
            MaterialTextView restartMessage = ViewBindings.findChildViewById(rootView, id);
            if (restartMessage == null) {
                break missingId;
            }

            id = R.id.screenContainer;
            ConstraintLayout screenContainer = ViewBindings.findChildViewById(rootView, id);
            if (screenContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The included toolbar follows the divider pattern: it is fetched as a View and
            // wrapped by LayoutToolbarBinding.bind.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            LayoutToolbarBinding toolbarBinding = LayoutToolbarBinding.bind(toolbar);

            // The cast requires rootView to be a CoordinatorLayout. Any other root type throws a
            // ClassCastException here, even though every lookup succeeded.
            return new FragmentFirmwareUpdateBinding((CoordinatorLayout) rootView, autoUpdateGroup,
                    automaticUpdatesSwitch, automaticUpdatesTitle, ctaAbort, ctaRestartAndInstall,
                    ctaUpdate, currentVersion, divider1Binding, divider2Binding, firmwareCtaContainer,
                    firmwareSize, firmwareUpdateStep, firmwareVersionName, progressIndicator, releaseNotes,
                    restartGroup, restartLoadingIndicator, restartMessage, screenContainer,
                    toolbarBinding);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
