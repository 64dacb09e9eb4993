/*
 * Builds a read request to the concentration-light group that always asks for the IMAGE_GET_CROP
 * mode, and parses the reply with ConcentrationModelFactory. The mode is fixed when the request
 * model is created, and createOutgoingMessage puts it into the payload.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.parser.iglooSerializer

class GetConcentrationLightCommand : DxCommand() {
    override val dxGroupType = DxGroupType.CONCENTRATION_LIGHT
    override val dxCommandType = DxCommandType.READ
    override val responseModelFactory = ConcentrationModelFactory()
    override val requestModel = ConcentrationLightRequestModel(
        type = ConcentrationModeType.IMAGE_GET_CROP
    )


    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        // The base message keeps the group and command type set by the parent; only its data is
        // replaced.
        return super.createOutgoingMessage().apply {
            data = iglooSerializer {
                // The payload is a single byte holding the mode code, wrapped as one package.
                u8(requestModel.type.code)
            }.asSinglePackage()
        }
    }
}
