/*
 * Decodes the LED setting reply in a fixed order: a command byte, a 32-bit setting id, three
 * skipped bytes, red, green and blue bytes, then one more skipped byte.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.data.models.commands.metadata.Color
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

class GetLedCommandFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): GetLedModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())

        val command = SettingsCommand.get(deserializer.u8int())
        val id = SettingsId.get(deserializer.u32int_t())
        // The type byte is passed over without a check, unlike in the auto-update parser, so any
        // type is read as a color.
        deserializer.skipBytes(1)
        // skip the two bytes before the color
        deserializer.skipBytes(2)

        val color = Color(
            r = deserializer.u8int(),
            g = deserializer.u8int(),
            b = deserializer.u8int()
        )
        // The trailing byte is consumed but has no effect on the returned model.
        deserializer.skipBytes(1)

        return GetLedModel(command, id, color)
    }
}
