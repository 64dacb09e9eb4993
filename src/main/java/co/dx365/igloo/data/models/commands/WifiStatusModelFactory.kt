/*
 * Decodes a raw Wi-Fi status payload into WifiStatusModel by reading fields in one fixed order
 * from a single deserializer. Each helper reads from the same cursor, so the call order in parse
 * sets the byte layout. The IP block is read last and is optional.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.data.models.commands.enums.EspWifiState
import co.dx365.igloo.data.models.commands.enums.extractEspWifiScanItem
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class WifiStatusModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): WifiStatusModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())

        // Argument order is evaluation order here: command id byte, state byte, scan flag, scan
        // item, then IP config.
        return WifiStatusModel(
            EspCommandId[deserializer.u8int()],
            EspWifiState[deserializer.u8int()],
            deserializer.bool(),
            deserializer.extractEspWifiScanItem(),
            extractEspIpConfig(deserializer)
        )
    }

    /**
     * Reads a static-IP flag, address, mask and gateway, an auto-DNS flag, then two DNS addresses.
     * That is 20 octet reads plus two bools.
     */
    private fun extractEspIpConfig(deserializer: IglooDataDeserializer): WifiStatusModel.EspIpConfig? {
        return try {
            val useStaticIp = deserializer.bool()

            WifiStatusModel.EspIpConfig(
                useStaticIp,
                extractsEspIpAddress(deserializer),
                extractsEspIpAddress(deserializer),
                extractsEspIpAddress(deserializer),
                deserializer.bool(),
                listOf(
                    extractsEspIpAddress(deserializer),
                    extractsEspIpAddress(deserializer)
                )
            )
        } catch (e: Exception) {
            // If any read in the block throws, for example on a short payload, the whole IP config
            // becomes null and the rest of the status is kept.
            null
        }
    }

    /**
     * The four octets are kept in read order.
     */
    private fun extractsEspIpAddress(deserializer: IglooDataDeserializer): WifiStatusModel.IpAddress {
        return WifiStatusModel.IpAddress(
            listOf(
                deserializer.u8int(),
                deserializer.u8int(),
                deserializer.u8int(),
                deserializer.u8int()
            )
        )
    }
}
