/*
 * Decodes the auto-update reply in a fixed order: a command byte, a 32-bit setting id, a type
 * byte, two skipped bytes, then a boolean.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.data.models.commands.enums.settings.SettingsTypeId
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

class GetIglooAutoUpdateStateModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): GetIglooAutoUpdateStateModel? {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())

        val command = SettingsCommand.get(deserializer.u8int())
        val id = SettingsId.get(deserializer.u32int_t())
        val type = SettingsTypeId.get(deserializer.u8int())
        // Any type other than BOOL gives null instead of a misread value, so callers must handle a
        // missing model.
        if (type != SettingsTypeId.BOOL) return null

        // skip the two bytes before the value
        deserializer.skipBytes(2)

        // Read last, after the two skipped bytes, so it lands on the value byte.
        val state = deserializer.bool()

        return GetIglooAutoUpdateStateModel(command, id, type, state)
    }
}
