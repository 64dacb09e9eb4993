/*
 * Builds a write request for the SESSION group that sets the current session identifier. The
 * request model pairs SESSION_OPERATION_SET with the given UUID string. Both are written as a
 * one-byte type code followed by the string in a single package, and replies are parsed by
 * SessionOperationModelFactory.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.parser.iglooSerializer

class SetSessionOperationCommand(sessionUuid: String) : DxCommand() {
    override val dxGroupType: DxGroupType = DxGroupType.SESSION
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    override val responseModelFactory: SessionOperationModelFactory = SessionOperationModelFactory()
    override val requestModel: SessionOperationModel =
        SessionOperationModel(
            SessionOperationType.SESSION_OPERATION_SET,
            sessionUuid
        )

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            data = iglooSerializer {
                u8(requestModel.type.code)
                // How the string is framed on the wire is decided by iglooSerializer's string
                // writer, not by this class.
                string(requestModel.uuid)
            }.asSinglePackage()
        }
    }
}
