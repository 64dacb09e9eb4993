/*
 * Parses a Wi-Fi connect reply from its first unsigned byte, looked up as an EspCommandId. Any
 * later bytes are not read.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class ConnectWifiModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): ConnectWifiModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        return ConnectWifiModel(
            espCommandId = EspCommandId.get(deserializer.u8int())
        )
    }
}
