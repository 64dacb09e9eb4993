/*
 * Declares checkBounded for an address, and a callback-driven device scan reporting start, finish
 * and each found IglooDevice.Idle.
 */
package co.dx365.igloo.service

import co.dx365.dxcore.utils.Outcome
import co.dx365.igloo.data.models.IglooDevice

interface IglooScanner {

    fun checkBounded(address: String): Outcome<Unit>

    fun startScanLeDevices(
        onScanStarted: () -> Unit,
        onScanFinished: () -> Unit,
        onDeviceFound: (IglooDevice.Idle) -> Unit,
    )

    fun stopScanLeDevices()
}
