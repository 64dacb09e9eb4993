/*
 * Holds the single flag read from a cassette-state reply.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class GetCassetteStateModel (
    val isInserted: Boolean
): BaseModel
