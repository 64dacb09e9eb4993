/*
 * Holds the command code and byte payload that SetLftInfoStorageCommand builds for a store
 * request.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.LftInfoStorageCommand

data class SetLftInfoStorageRequestModel(
    val lftInfoCommand: LftInfoStorageCommand,
    val lftInfoData: ByteArray,
) : BaseModel
