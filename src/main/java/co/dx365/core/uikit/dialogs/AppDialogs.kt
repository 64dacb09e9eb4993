/*
 * Builds and immediately shows modal alert dialogs for error cases, and returns the shown dialog
 * so callers can keep a handle to it. In each dialog the positive button runs the caller's
 * callback and then dismisses it; the caller decides whether the dialog is cancelable.
 */
package co.dx365.core.uikit.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import co.dx365.core.uikit.R

object AppDialogs {

    /**
     * Cancelable variant whose button only dismisses.
     */
    fun showGenericError(context: Context): AlertDialog = showGenericError(context = context, isCancelable = true, onButtonClick = {})

    fun showGenericError(
        context: Context,
        isCancelable: Boolean,
        onButtonClick: () -> Unit
    ): AlertDialog {

        // Title and message come from string resources, so they follow the device locale.
        val dialog = AlertDialog.Builder(context)
            .setTitle(R.string.generic_error_title)
            .setMessage(R.string.generic_error_message)
            .setPositiveButton(R.string.ok) { di, _ ->
                onButtonClick()
                di.dismiss()
            }
            .setCancelable(isCancelable)
            .create()

        // Shown before returning, so callers always receive a visible dialog.
        dialog.show()
        return dialog
    }

    /**
     * Same dialog as the showGenericError above but with fixed English text that names the
     * expected test ID.
     */
    fun showGenericError(
        context: Context,
        isCancelable: Boolean,
        onButtonClick: () -> Unit,
        requiredTestID: String
    ): AlertDialog {

        val dialog = AlertDialog.Builder(context)
            .setTitle("Wrong QR-Code scanned")
            .setMessage("Please scan the QR-Code of the test with the ID $requiredTestID")
            .setPositiveButton(R.string.ok) { di, _ ->
                onButtonClick()
                di.dismiss()
            }
            .setCancelable(isCancelable)
            .create()

        dialog.show()
        return dialog
    }

}
