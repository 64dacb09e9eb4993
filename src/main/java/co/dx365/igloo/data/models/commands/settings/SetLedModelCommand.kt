/*
 * Builds the write message that sets the device's base LED color. createOutgoingMessage takes the
 * message made by DxCommand and serializes one settings record as a single package. It stores that
 * package as the message data. The reply is parsed by the factory in responseModelFactory.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.settings.SettingsAccessLevel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsFlag
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.data.models.commands.enums.settings.SettingsTypeId
import co.dx365.igloo.data.models.commands.metadata.Color
import co.dx365.igloo.data.models.commands.metadata.WideColor
import co.dx365.igloo.domain.parser.iglooSerializer

class SetLedModelCommand(private val color: Color) : DxCommand() {
    override val dxGroupType = DxGroupType.USER_SETTINGS_ADVANCED
    override val dxCommandType = DxCommandType.WRITE
    override val responseModelFactory = SetLedCommandFactory()

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val msg = super.createOutgoingMessage()
        // The white channel is always sent as 0; only r, g and b come from the given color.
        val wideColor = WideColor(color.r, color.g, color.b, 0)

        // Setting header followed by the 4-byte RGBW value
        val packet = iglooSerializer {
            u8(SettingsCommand.SET_SETTING.code)
            u32_t(SettingsId.BASE_COLOR.code)
            u8(SettingsTypeId.WIDE_COLOR.code)
            u8(SettingsFlag.NONE.code)
            u8(SettingsAccessLevel.PUBLIC.code)
            // This is the value length in bytes. It must equal the four u8 fields that follow, so
            // change both together.
            u16_t(4)
            u8(wideColor.r)
            u8(wideColor.g)
            u8(wideColor.b)
            u8(wideColor.w)
        }.asSinglePackage()

        msg.data = packet
        return msg
    }
}
