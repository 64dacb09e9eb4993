package co.dx365.core.uikit.dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import co.dx365.core.uikit.R

object AppDialogs2 {



    /**
     * Same dialog as AppDialogs.showGenericError but with fixed English text that names the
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
                // The callback runs before dismissal, so it still sees the dialog showing.
                di.dismiss()
            }
            .setCancelable(isCancelable)
            .create()

        dialog.show()
        return dialog
    }

}
