/*
 * One-off screen events: confirm an abort, or report a failed auto-update change.
 */
package co.dx365.dxcare.feature.firmware_update.domain

sealed class Signal {
    object ShowAbortConfirmation : Signal()
    object OnAutoUpdateStateChangeError : Signal()
}
