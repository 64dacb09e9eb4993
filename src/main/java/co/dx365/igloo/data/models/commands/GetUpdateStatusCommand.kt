/*
 * Builds a one-byte read request that asks the device for its update status. The factory set here
 * turns the reply into a GetUpdateStatusModel.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.SystemCommandId
import co.dx365.igloo.domain.parser.iglooSerializer

class GetUpdateStatusCommand : DxCommand() {
    override val dxGroupType: DxGroupType = DxGroupType.RESET_TO_FACTORY
    override val dxCommandType: DxCommandType = DxCommandType.READ
    override val responseModelFactory: GetUpdateStatusModelFactory = GetUpdateStatusModelFactory()

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            // The payload is only the SYS_GET_UPDATE_STATUS code, wrapped as a single package.
            // Only the data of the base message is replaced.
            data = iglooSerializer {
                this.u8(SystemCommandId.SYS_GET_UPDATE_STATUS.code)
            }.asSinglePackage()
        }
    }
}
