/*
 * Builds a read command in the ASYNC_CONCENTRATION_RESULT group that asks for the results of one
 * session. Replies are parsed by AsyncConcentrationModelFactory. The outgoing data is a single
 * package: the result type code byte, then the session UUID string.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.parser.iglooSerializer

class GetAsyncConcentrationResultsCommand(sessionUuid: String) :
    DxCommand() {

    override val dxGroupType = DxGroupType.ASYNC_CONCENTRATION_RESULT
    override val dxCommandType = DxCommandType.READ
    override val responseModelFactory = AsyncConcentrationModelFactory()
    /**
     * The type is fixed to CONCENTRATION_AND_INTERPRETATION, so the first byte sent is always 0.
     */
    override val requestModel = AsyncConcentrationResultRequestModel(
        ConcentrationResultType.CONCENTRATION_AND_INTERPRETATION,
        sessionUuid
    )

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        val outgoingMessage = super.createOutgoingMessage()

        val serializer = iglooSerializer {
            u8(requestModel.type.code)
            string(requestModel.uuid) // Requested session UUID
        }

        outgoingMessage.data = serializer.asSinglePackage()

        return outgoingMessage
    }
}
