/*
 * Shows a modal age picker: an AlertDialog whose layout holds a NumberPicker, set up from an
 * AgeSelectionDialogState once the dialog is on screen. Only OK passes the picked value to
 * onAgeSelected, while onDismissed runs on every dismissal.
 */
package co.dx365.dxcare.features.measurement.new_.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import co.dx365.dxcare.features.measurement.R
import co.dx365.dxcare.features.measurement.new_.domain.AgeSelectionDialogState

class AgePickerDialog(private val context: Context) {

    fun show(
        dialogState: AgeSelectionDialogState,
        onDismissed: () -> Unit,
        onAgeSelected: (Int) -> Unit,
    ) {
        // The OK handler is built before show() returns, so it reads the dialog through this
        // variable, which is set before any click can happen.
        var dialog: AlertDialog? = null
        AlertDialog.Builder(context, R.style.AgePickerDialogStyle).run {
            setTitle(R.string.label_age)
            setPositiveButton(R.string.ok) { _, _ ->
                onAgeSelected(requireNotNull(dialog).agePicker.value)
            }
            setNegativeButton(R.string.cancel) { _, _ ->
                // NOP
            }
            setOnDismissListener {
                onDismissed()
            }
            setView(R.layout.layout_age_picker_dialog)
            // The picker is set up only after show(), once the dialog's layout can be found.
            show().apply {
                dialog = this
                initView(this, dialogState)
            }
        }
    }

    private fun initView(dialog: AlertDialog, dialogState: AgeSelectionDialogState) {
        dialog.agePicker.apply {
            minValue = dialogState.minAgeValue
            maxValue = dialogState.maxAgeValue
            displayedValues = dialogState.displayedAges.toTypedArray()
            value = dialogState.defaultAgeValue
        }
    }
}
