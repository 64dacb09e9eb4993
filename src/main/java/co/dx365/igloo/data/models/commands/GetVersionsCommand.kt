/*
 * Builds a read request under the VERSION group that asks for all versions at once.
 * VersionModelFactory parses the reply.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.parser.iglooSerializer

class GetVersionsCommand : DxCommand() {
    override val dxGroupType: DxGroupType = DxGroupType.VERSION
    override val dxCommandType: DxCommandType = DxCommandType.READ
    override val responseModelFactory: VersionModelFactory = VersionModelFactory()

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            // The payload is one byte, the ALL_VERSION code, sent as a single package. Only the
            // data of the base message is replaced.
            data = iglooSerializer {
                this.u8(VersionType.ALL_VERSION.code)
            }.asSinglePackage()
        }
    }
}
