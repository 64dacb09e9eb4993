package co.dx365.igloo.domain.utils

import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.asFailure
import co.dx365.dxcore.utils.asSuccess
import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asIglooException

/**
 * Failure carries the message text and command name so an unparseable reply can be traced to its
 * request. A reply with an error code fails with the IglooException that the code stands for.
 */
fun <T : BaseModel> IglooMessage.Incoming.parseAsOutcome(dxCommand: DxCommand): Outcome<T> =
    if (errorCode != 0) errorCode.asIglooException.asFailure() else BaseModel.create<T>(dxCommand, this)
        ?.asSuccess()
        ?: Throwable("Couldn't parse response model from $this for command ${dxCommand::class.qualifiedName}").asFailure()
