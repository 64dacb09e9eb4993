/*
 * Builds a read request for one setting in the advanced user settings group and names the factory
 * that turns the device's reply into a model.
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

/**
 * Reads the base color setting with public access level.
 */
internal class GetLedModelCommand : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.USER_SETTINGS_ADVANCED
    override val dxCommandType: DxCommandType = DxCommandType.READ

    override val responseModelFactory = GetLedCommandFactory()

    /**
     * The base class builds the message and only its data is replaced. Fields are written in a
     * fixed order: the get-setting command code, then the setting id, then the access level. The
     * result is wrapped as a single package.
     */
    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            data = iglooSerializer {
                u8(SettingsCommand.GET_SETTING.code)
                u32_t(SettingsId.BASE_COLOR.code)
                u8(SettingsAccessLevel.PUBLIC.code)
            }.asSinglePackage()
        }
    }

}
