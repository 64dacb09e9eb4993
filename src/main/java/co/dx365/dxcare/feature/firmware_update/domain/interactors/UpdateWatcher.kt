/*
 * A contract with a single entry point that starts the watching.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

/**
 * Reports a firmware update that finished while the app was away, on the next connection.
 */
interface UpdateWatcher {
    fun watch()
}
