/*
 * Request model pairing a file-type command, a target path and a payload source, with the path's
 * character count exposed for encoding.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.contracts.PayloadDataSource
import co.dx365.igloo.data.models.commands.enums.FileByTypeCommand

data class WriteFileToFileSystemRequestModel(
    val fileByTypeCommand: FileByTypeCommand,
    val path: String,
    val payload: PayloadDataSource,
) : BaseModel {
    /**
     * Computed on each read from path's UTF-16 character count.
     */
    val pathBytesCount: Int get() = path.length
}
