/*
 * Parses a settings reply into a SetLedModel by reading the command byte and then the setting id,
 * in that order. Any bytes after them are ignored.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

internal class SetLedCommandFactory : BaseModel.Factory {

    override fun parse(byteString: ByteString): SetLedModel {
        // The bytes are copied out of the ByteString before sequential reading starts.
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        return SetLedModel(
                settingsCommand = SettingsCommand.get(deserializer.u8int()),
                settingsId = SettingsId.get(deserializer.u32int_t())
        )
    }

}
