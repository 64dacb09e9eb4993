/*
 * Shows one location-related alert at a time through a single shared slot. Each show method builds
 * a Dialog subtype whose AlertDialog is created at once from the given context. showDialog then
 * keeps a still-showing dialog of the same kind, or else dismisses the old one before storing and
 * showing the new one. Every dialog is non-cancelable, so it closes only through its buttons or
 * through hideDialog. Both buttons dismiss the dialog first and then run the caller's action.
 */
package co.dx365.dxcare.feature.devices.ui.dialogs

import android.content.Context

import androidx.appcompat.app.AlertDialog

import co.dx365.dxcare.features.devices.R

object PermissionDialog {
    /**
     * Holds the last shown dialog, and with it the Context it was built from, until hideDialog
     * runs or the next show replaces it.
     */
    private var dialog: Dialog? = null

    fun showLocationPermissionDenied(context: Context, onContinueAction: () -> Unit, onCancelAction: () -> Unit) {
        showDialog(Dialog.LocationPermissionDenied(context, onContinueAction, onCancelAction))
    }

    fun showExplanationRationale(context: Context, onContinueAction: () -> Unit, onCancelAction: () -> Unit) {
        showDialog(Dialog.LocationPermissionExplanationRationale(context, onContinueAction, onCancelAction))
    }

    fun showLocationServicesDisabled(context: Context, onContinueAction: () -> Unit, onCancelAction: () -> Unit) {
        showDialog(Dialog.LocationServicesDisabled(context, onContinueAction, onCancelAction))
    }

    /**
     * Dismisses and clears the stored dialog; when none is stored, it does nothing.
     */
    fun hideDialog() {
        dialog?.alertDialog?.dismiss()
        dialog = null
    }

    /**
     * The new AlertDialog is already built before this check, so when the check returns early it
     * is simply never shown.
     */
    private fun showDialog(dialog: Dialog) {
        this.dialog?.let {
            // For example, a second LocationServicesDisabled request while one is visible returns
            // here, but a LocationPermissionDenied request dismisses the visible one instead.
            if (it.alertDialog.isShowing && it::class == dialog::class) return
            it.alertDialog.dismiss()
        }
        this.dialog = dialog
        dialog.alertDialog.show()
    }

    /**
     * Closed set of dialog kinds; showDialog compares subclasses to detect repeats.
     */
    sealed class Dialog {

        abstract val alertDialog: AlertDialog

        class LocationServicesDisabled(context: Context, onContinueAction: () -> Unit, onCancelAction: () -> Unit) : Dialog() {
            override val alertDialog: AlertDialog =
                AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_location_services_disabled_title)
                    .setMessage(R.string.dialog_location_services_disabled_message)
                    .setPositiveButton(R.string.dialog_permission_button_open_settings) { dialog, _ ->
                        dialog.dismiss()
                        // The button closes the dialog, but the slot in PermissionDialog keeps it
                        // until it is replaced or hideDialog runs.
                        onContinueAction()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        onCancelAction()
                    }
                    .setCancelable(false)
                    .create()
        }

        class LocationPermissionDenied(context: Context, onContinueAction: () -> Unit, onCancelAction: () -> Unit) : Dialog() {
            override val alertDialog: AlertDialog =
                AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_permission_location_permission_denied_title)
                    .setMessage(R.string.dialog_permission_location_permission_denied_message)
                    .setPositiveButton(R.string.dialog_permission_button_open_settings) { dialog, _ ->
                        dialog.dismiss()
                        onContinueAction()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        onCancelAction()
                    }
                    .setCancelable(false)
                    .create()
        }

        class LocationPermissionExplanationRationale(context: Context, onContinueAction: () -> Unit, onCancelAction: () -> Unit) : Dialog() {
            /**
             * This dialog's positive button uses the permit label rather than the open-settings
             * label that the other two use.
             */
            override val alertDialog: AlertDialog =
                AlertDialog.Builder(context)
                    .setTitle(R.string.dialog_permission_rationale_title)
                    .setMessage(R.string.dialog_permission_rationale_message)
                    .setPositiveButton(R.string.permit) { dialog, _ ->
                        dialog.dismiss()
                        onContinueAction()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                        onCancelAction()
                    }
                    .setCancelable(false)
                    .create()
        }
    }
}
