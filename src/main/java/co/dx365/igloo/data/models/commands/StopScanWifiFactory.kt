/*
 * Turns a protobuf ByteString payload into a StopScanWifiModel by reading one u8int value and
 * mapping it to an EspCommandId.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class StopScanWifiFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): StopScanWifiModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        // Only the first value is read, so any further bytes in the payload are ignored.
        return StopScanWifiModel(EspCommandId.get(deserializer.u8int()))

    }
}
