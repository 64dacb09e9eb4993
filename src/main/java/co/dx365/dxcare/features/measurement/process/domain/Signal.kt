/*
 * Closed set of signals; ShowExitConfirmation is a singleton object carrying no data.
 */
package co.dx365.dxcare.features.measurement.process.domain

sealed class Signal {
    object ShowExitConfirmation : Signal()
}
