/*
 * Runs one BLE scan at a time with the filter and settings from the use cases, reporting devices
 * as they arrive and calling onScanFinished once when the scan ends. A main-looper handler holds
 * the timeout. scanCallback and onScanFinished mark the running scan, and stopScanLeDevices clears
 * both, so the timeout, a scan failure and the caller all end a scan the same way.
 */
package co.dx365.igloo.service

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.os.Handler
import android.os.Looper
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.base.IglooException
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.domain.usecases.BindDeviceInteractor
import co.dx365.igloo.domain.usecases.GetScanFilterUseCase
import co.dx365.igloo.domain.usecases.GetScanSettingsUseCase

/**
 * A scan runs until stopScanLeDevices or for SCAN_PERIOD_MS, whichever comes first; each
 * advertisement of a reader is reported as an Idle device.
 */
class IglooScannerImpl(
    private val bindDeviceInteractor: BindDeviceInteractor,
    private val scanSettingsUseCase: GetScanSettingsUseCase,
    private val scanFilterUseCase: GetScanFilterUseCase,
) : IglooScanner {

    /**
     * Read anew on every use rather than kept.
     */
    private val bluetoothAdapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()
    private val handler = Handler(Looper.getMainLooper())
    private var scanCallback: ScanCallback? = null
    private var onScanFinished: (() -> Unit)? = null

    /**
     * A null bonded set counts as no bonded devices.
     */
    override fun checkBounded(address: String): Outcome<Unit> =
        if (bluetoothAdapter.bondedDevices.orEmpty().any { it.address == address }) Success(Unit)
        else Failure(IglooException.DeviceNotConnected)

    override fun startScanLeDevices(
        onScanStarted: () -> Unit,
        onScanFinished: () -> Unit,
        onDeviceFound: (IglooDevice.Idle) -> Unit,
    ) {
        // Ends a running scan first, so its onScanFinished fires before the new scan starts.
        stopScanLeDevices()
        val callback = object : ScanCallback() {
            // Nothing is filtered out here: every advertisement, single or batched, is reported,
            // the same reader again each time.
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                onDeviceFound(IglooDevice.Idle(result))
            }

            override fun onBatchScanResults(results: MutableList<ScanResult>) {
                results.forEach { onDeviceFound(IglooDevice.Idle(it)) }
            }

            override fun onScanFailed(errorCode: Int) {
                stopScanLeDevices()
            }
        }
        // With no LE scanner, as when Bluetooth is off, it returns before onScanStarted, so
        // neither start nor finish is reported.
        val scanner = bluetoothAdapter.bluetoothLeScanner ?: return
        scanCallback = callback
        this.onScanFinished = onScanFinished
        onScanStarted()
        scanner.startScan(scanFilterUseCase(), scanSettingsUseCase(), callback)
        // After 10 s the timeout stops the scan on the main looper, unless stopScanLeDevices ran
        // first and removed it.
        handler.postDelayed({ stopScanLeDevices() }, SCAN_PERIOD_MS)
    }

    override fun stopScanLeDevices() {
        handler.removeCallbacksAndMessages(null)
        // With no running scan it returns here, so onScanFinished fires at most once per scan.
        val callback = scanCallback ?: return
        scanCallback = null
        bluetoothAdapter.bluetoothLeScanner?.stopScan(callback)
        onScanFinished?.invoke()
        onScanFinished = null
    }

    private companion object {
        const val SCAN_PERIOD_MS = 10_000L
    }
}
