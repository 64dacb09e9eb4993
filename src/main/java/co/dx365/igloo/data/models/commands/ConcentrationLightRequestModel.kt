/*
 * Request payload carrying only a concentration mode type.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class ConcentrationLightRequestModel(
    val type: ConcentrationModeType,
) : BaseModel
