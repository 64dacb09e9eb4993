/*
 * Request payload pairing a concentration result type with a uuid.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class AsyncConcentrationResultRequestModel(
    val type: ConcentrationResultType,
    val uuid: String,
) : BaseModel
