/*
 * Declares a singleton BaseModel with no fields for the LFT info storage write.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

object SetLftInfoStorageModel : BaseModel
