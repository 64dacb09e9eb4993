/*
 * Builds a write command in the RESET_TO_FACTORY group that forces a local update, either now or
 * later. The payload is exactly two bytes: the SYS_FORCE_LOCAL_UPDATE id, then the code of NOW or
 * LATER. Replies map to the ForceLocalUpdateModel singleton.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.SystemCommandId
import co.dx365.igloo.data.models.commands.enums.SystemLocalUpdateType
import co.dx365.igloo.domain.parser.iglooSerializer

class ForceLocalUpdateCommand(
    private val now: Boolean
) : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.RESET_TO_FACTORY
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    override val responseModelFactory = ForceLocalUpdateModelFactory()

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val outgoingMessage = super.createOutgoingMessage()

        // The now flag picks the second byte: true sends NOW's code, false sends LATER's.
        val localUpdateType = if (now) SystemLocalUpdateType.NOW else SystemLocalUpdateType.LATER

        val serializer = iglooSerializer {
            u8(SystemCommandId.SYS_FORCE_LOCAL_UPDATE.code)
            u8(localUpdateType.code)
        }

        outgoingMessage.data = serializer.asSinglePackage()

        return outgoingMessage
    }
}
