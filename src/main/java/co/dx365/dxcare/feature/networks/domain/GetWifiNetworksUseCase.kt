/*
 * Runs a timed Wi-Fi scan on the device: it starts the scan, waits, stops it, then reads the
 * collected items. A failed API lookup, scan start or result read ends the call with that step's
 * error, and thrown errors become Failure.
 */
package co.dx365.dxcare.feature.networks.domain

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.getOrNull
import co.dx365.igloo.data.models.commands.enums.EspWifiScanItem
import co.dx365.igloo.service.Igloo
import kotlinx.coroutines.delay

class GetWifiNetworksUseCase(private val igloo: Igloo) {
    @Suppress("DEPRECATION")
    suspend operator fun invoke(): Outcome<List<EspWifiScanItem>> {
        // The early return lets the rest of the method work on the unwrapped API.
        val api = when (val api = igloo.retrieveApi()) {
            is Success -> api.data
            is Failure -> return Failure(api.error)
        }
        return try {
            when (val scan = api.startScanWifi(true)) {
                is Success -> {
                    // Give the device time to collect scan results before stopping the scan
                    delay(3000)
                    // The stop result is discarded, so a failed stop still lets the results be
                    // read.
                    api.stopScanWifi().getOrNull()
                    when (val result = api.getScanResultWifi()) {
                        is Success -> Success(result.data.scanItems)
                        is Failure -> Failure(result.error)
                    }
                }
                is Failure -> Failure(scan.error)
            }
        } catch (e: Throwable) {
            Failure(e)
        }
    }
}
