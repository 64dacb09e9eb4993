/*
 * Singleton result for a forced local update, since the reply carries no fields.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

object ForceLocalUpdateModel : BaseModel
