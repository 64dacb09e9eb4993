/*
 * Holds the parsed auto-update reply and exposes only isEnabled. The echoed command, setting id
 * and type stay private, but they still count in equality and toString.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.data.models.commands.enums.settings.SettingsTypeId

data class GetIglooAutoUpdateStateModel(
    private val settingsCommand: SettingsCommand,
    private val settingsId: SettingsId,
    private val typeId: SettingsTypeId,
    val isEnabled: Boolean
) : BaseModel
