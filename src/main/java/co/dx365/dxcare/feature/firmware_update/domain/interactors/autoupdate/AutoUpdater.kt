/*
 * A contract with a single start method that takes no arguments and returns nothing.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate

interface AutoUpdater {
    fun start()
}
