/*
 * Parses the reply to a device name write into a model holding the command and setting id that the
 * device sends back.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

internal class SetDeviceNameCommandModelFactory : BaseModel.Factory {

    override fun parse(byteString: ByteString): SetDeviceNameModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        // The deserializer reads in sequence, so the command byte must be read before the setting
        // id. Any bytes after them stay unread.
        return SetDeviceNameModel(
            settingsCommand = SettingsCommand.get(deserializer.u8int()),
            settingsId = SettingsId.get(deserializer.u32int_t())
        )
    }

}
