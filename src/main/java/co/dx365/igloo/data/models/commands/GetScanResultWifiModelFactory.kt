/*
 * Decodes a Wi-Fi scan-result reply into GetScanResultWifiModel. parse reads the header fields in
 * order from a single deserializer. It then passes that same deserializer to
 * extractScanResultItems, so the entries are read from where the header ended.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.data.models.commands.enums.EspWifiScanItem
import co.dx365.igloo.data.models.commands.enums.extractEspWifiScanItem
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

class GetScanResultWifiModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): GetScanResultWifiModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        // Header fields must be read in wire order: a u8 id, three 16-bit values, then a boolean.
        // Reordering these reads would shift every later field.
        val espCommandId = EspCommandId[deserializer.u8int()]
        val count = deserializer.u16int_t()
        val index = deserializer.u16int_t()
        val totalNetworks = deserializer.u16int_t()
        val isScanningActive = deserializer.bool()
        return GetScanResultWifiModel(
            espCommandId = espCommandId,
            count = count,
            index = index,
            totalNetworks = totalNetworks,
            isScanningActive = isScanningActive,
            scanItems = extractScanResultItems(deserializer, count)
        )
    }

    private fun extractScanResultItems(
        deserializer: IglooDataDeserializer,
        count: Int
    ): List<EspWifiScanItem> {
        return mutableListOf<EspWifiScanItem>().apply {
            // The loop tries count items, using the count read from the header. An item for which
            // extractEspWifiScanItem returns null is dropped, so the list can be shorter than
            // count; a count of 3 with one null gives 2 entries.
            repeat(count) {
                deserializer.extractEspWifiScanItem()?.let {
                    add(it)
                }
            }
        }
    }
}
