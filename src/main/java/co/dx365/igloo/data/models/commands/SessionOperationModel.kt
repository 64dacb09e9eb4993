/*
 * Pairs a SessionOperationType with a uuid string, as a BaseModel.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class SessionOperationModel(
    val type: SessionOperationType,
    val uuid: String
) : BaseModel
