/*
 * Builds the read request for the auto-update flag in the advanced user settings group, and
 * GetIglooAutoUpdateStateModelFactory parses the reply. createOutgoingMessage takes the base
 * message from DxCommand and replaces its data with a serialized settings query sent as a single
 * package.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.settings.SettingsAccessLevel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.domain.parser.iglooSerializer

class GetIglooAutoUpdateStateCommand : DxCommand() {
    override val dxGroupType: DxGroupType = DxGroupType.USER_SETTINGS_ADVANCED

    override val dxCommandType: DxCommandType = DxCommandType.READ

    override val responseModelFactory: GetIglooAutoUpdateStateModelFactory = GetIglooAutoUpdateStateModelFactory()

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val msg = super.createOutgoingMessage()
        // Writes a 1-byte command, a 4-byte setting id and a 1-byte access level, then three zero
        // bytes, so the payload is nine bytes in this order.
        msg.data = iglooSerializer {
            u8(SettingsCommand.GET_SETTING.code)
            u32_t(SettingsId.FLAG_AUTO_UPDATE.code)
            u8(SettingsAccessLevel.PUBLIC.code)
            // zero-filled trailing fields
            u16(0)
            u8(0)
        }.asSinglePackage()

        return msg
    }
}
