/*
 * Parses a Wi-Fi credential clear reply by reading one unsigned byte and mapping it through
 * EspCommandId.get; nothing after that byte is read.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class ClearWifiCredentialModelFactory : BaseModel.Factory {

    override fun parse(byteString: ByteString): ClearWifiCredentialModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        return ClearWifiCredentialModel(
            espCommandId = EspCommandId.get(deserializer.u8int())
        )
    }
}
