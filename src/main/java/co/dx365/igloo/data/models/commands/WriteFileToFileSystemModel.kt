/*
 * Stateless singleton result for a completed file-system write.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

object WriteFileToFileSystemModel : BaseModel
