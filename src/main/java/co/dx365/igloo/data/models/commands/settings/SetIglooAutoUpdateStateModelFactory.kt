/*
 * Parses the reply to an auto-update write into a model. It reads the same two fields, in the same
 * order, as the device name factory.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

internal class SetIglooAutoUpdateStateModelFactory : BaseModel.Factory {

    override fun parse(byteString: ByteString): SetIglooAutoUpdateStateModel {
        // Reads happen in sequence: the command byte comes first, then the setting id. Any
        // trailing bytes are left unread.
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        return SetIglooAutoUpdateStateModel(
                settingsCommand = SettingsCommand.get(deserializer.u8int()),
                settingsId = SettingsId.get(deserializer.u32int_t())
        )
    }

}
