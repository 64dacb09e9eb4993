/*
 * Abstracts sending commands to the device. execute runs a typed command and yields its parsed
 * model, while startCommand sends raw bytes tagged with group and command type and yields the
 * incoming message.
 */
package co.dx365.igloo.service.device

import co.dx365.dxcore.utils.Outcome
import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType

interface CommandExecutor {
    suspend fun <T : BaseModel> execute(dxCommand: DxCommand): Outcome<T>

    suspend fun startCommand(
        commandBytes: ByteArray,
        commandGroupType: DxGroupType,
        commandType: DxCommandType
    ): Outcome<IglooMessage.Incoming>
}
