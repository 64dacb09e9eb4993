/*
 * Parses a Wi-Fi disconnect reply from its first unsigned byte, mapped through EspCommandId.get.
 * Later bytes are left unread.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class DisconnectWifiModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): DisconnectWifiModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        return DisconnectWifiModel(
            espCommandId = EspCommandId.get(deserializer.u8int())
        )
    }
}
