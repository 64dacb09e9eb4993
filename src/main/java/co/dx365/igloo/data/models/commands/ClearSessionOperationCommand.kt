/*
 * Builds a session-group write command that asks the device to clear the session named by a uuid.
 * The request model fixes the operation to the clear type. createOutgoingMessage turns that model
 * into a single-package payload, and SessionOperationModelFactory parses the reply.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.parser.iglooSerializer

class ClearSessionOperationCommand(sessionUuid: String) : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.SESSION

    override val dxCommandType: DxCommandType = DxCommandType.WRITE

    override val responseModelFactory: SessionOperationModelFactory = SessionOperationModelFactory()

    override val requestModel = SessionOperationModel(
        type = SessionOperationType.SESSION_OPERATION_CLEAR,
        uuid = sessionUuid
    )

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val outgoing = super.createOutgoingMessage()

        // Takes the message from the base class, replaces only its data, and writes the operation
        // code byte before the uuid.
        outgoing.data = iglooSerializer {
                u8(requestModel.type.code)
                string(requestModel.uuid)
            }.asSinglePackage()

        return outgoing
    }
}
