/*
 * Parses a scan-start reply by reading its first unsigned byte and mapping it to an EspCommandId.
 * No bytes after the first are read.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class StartScanWifiFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): StartScanWifiModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        return StartScanWifiModel(
            espCommandId = EspCommandId.get(deserializer.u8int())
        )
    }
}
