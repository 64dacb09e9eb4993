/*
 * Builds scan settings in low-latency mode, which has the highest scan duty cycle and power use.
 */
package co.dx365.igloo.domain.usecases

import android.bluetooth.le.ScanSettings

/**
 * Scans in the foreground, so readers show up quickly and with fresh battery levels.
 */
class GetScanSettingsUseCase {

    operator fun invoke(): ScanSettings = ScanSettings.Builder()
        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
        .build()
}
