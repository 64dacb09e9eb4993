/*
 * Records whether a reply came with no payload, as set by EmptyModelFactory.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class EmptyModel(
    val isSuccessfully: Boolean
) : BaseModel
