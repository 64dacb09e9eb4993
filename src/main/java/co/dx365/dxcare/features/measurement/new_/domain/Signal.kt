/*
 * One-off events: showing an age selection dialog with its state, or a general error.
 */
package co.dx365.dxcare.features.measurement.new_.domain

sealed class Signal {
    data class ShowAgeSelectionDialog(val dialogState: AgeSelectionDialogState) : Signal()
    object GeneralError : Signal()
}
