/*
 * Holds the parsed LED reply and exposes only its color. The echoed command and setting id stay
 * private but still count in equality.
 */
package co.dx365.igloo.data.models.commands.settings

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.data.models.commands.metadata.Color

data class GetLedModel(
    private val settingsCommand: SettingsCommand,
    private val settingsId: SettingsId,
    val color: Color
) : BaseModel
