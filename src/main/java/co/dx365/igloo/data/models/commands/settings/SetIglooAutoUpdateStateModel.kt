/*
 * Holds the command and setting id from an auto-update write reply. As private properties, they
 * appear only through equals, hashCode and toString.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId

data class SetIglooAutoUpdateStateModel(
        private val settingsCommand: SettingsCommand,
        private val settingsId: SettingsId
) : BaseModel {
}
