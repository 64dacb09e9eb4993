/*
 * Builds one scan filter on the manufacturer id; the empty data array puts no condition on the
 * payload.
 */
package co.dx365.igloo.domain.usecases

import android.bluetooth.le.ScanFilter
import co.dx365.igloo.data.DxConstants

/**
 * Only readers advertising the DX365 manufacturer id are reported.
 */
class GetScanFilterUseCase {

    operator fun invoke(): List<ScanFilter> = listOf(
        ScanFilter.Builder()
            .setManufacturerData(DxConstants.DX365_MANUFACTURER_ID, ByteArray(0))
            .build()
    )
}
