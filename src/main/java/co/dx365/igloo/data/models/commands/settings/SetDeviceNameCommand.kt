/*
 * Builds a write request that stores a new device name as a string setting, and pairs it with the
 * factory that parses the device's acknowledgement.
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

internal class SetDeviceNameCommand(private val name: String) : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.USER_SETTINGS_ADVANCED
    override val dxCommandType: DxCommandType = DxCommandType.WRITE

    override val responseModelFactory = SetDeviceNameCommandModelFactory()

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        // The length is counted in encoded bytes, not characters, because toByteArray uses UTF-8.
        // "Igloo" gives 5 bytes, while "Café" gives 5 bytes for 4 characters.
        val data = name.toByteArray()
        return super.createOutgoingMessage().apply {
            this.data = iglooSerializer {
                // Fields follow the setting-write layout that the auto-update command also uses:
                // command, id, type, flag, access level, byte length, then the raw value.
                u8(SettingsCommand.SET_SETTING.code)
                u32_t(SettingsId.DEVICE_NAME.code)
                u8(SettingsTypeId.STRING.code)
                u8(SettingsFlag.NONE.code)
                u8(SettingsAccessLevel.PUBLIC.code)
                u16_t(data.size)
                byteArray(data)
            }.asSinglePackage()
        }
    }

}
