/*
 * Builds a write request that turns the device's auto-update flag on or off. It uses the same
 * setting-write layout as the device name command, but carries a boolean value.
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
import co.dx365.igloo.domain.parser.iglooSerializer

internal class SetIglooAutoUpdateStateCommand(private val isEnabled: Boolean) : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.USER_SETTINGS_ADVANCED
    override val dxCommandType: DxCommandType = DxCommandType.WRITE

    override val responseModelFactory = SetIglooAutoUpdateStateModelFactory()

    /**
     * Unlike the device name command, the length field here is a constant, because the boolean
     * value takes one byte. If the value type changes, the length written before it must change to
     * match.
     */
    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            data = iglooSerializer {
                u8(SettingsCommand.SET_SETTING.code)
                u32_t(SettingsId.FLAG_AUTO_UPDATE.code)
                u8(SettingsTypeId.BOOL.code)
                u8(SettingsFlag.NONE.code)
                u8(SettingsAccessLevel.PUBLIC.code)
                u16_t(1) // length of field data in bytes (1 for bool)
                bool(isEnabled)
            }.asSinglePackage()
        }
    }

}
