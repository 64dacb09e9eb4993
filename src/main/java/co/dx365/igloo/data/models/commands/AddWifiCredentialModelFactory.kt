/*
 * Parses the reply bytes of the add-credential command into AddWifiCredentialModel, reading each
 * field straight from the byte array.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class AddWifiCredentialModelFactory : BaseModel.Factory {

    override fun parse(byteString: ByteString): AddWifiCredentialModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        // Named arguments are evaluated in written order, so the bytes are read as a u8 command
        // id, a u8 count and then a u32 index; reordering them would shift every field.
        return AddWifiCredentialModel(
            espCommandId = EspCommandId[deserializer.u8int()],
            totalCredentialCount = deserializer.u8int(),
            credentialIndex = deserializer.u32int_t(),
        )
    }

}
