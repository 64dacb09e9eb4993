/*
 * Carries the LED sub-command type and the enabled flag of an indication.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class IndicationModel(val type: LedType, val enabled: Boolean) : BaseModel
