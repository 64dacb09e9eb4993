/*
 * Builds an LED-group write request for a given RingStateType. The payload holds three values: the
 * LED sub-command chosen from the state, then the state code, then the enabled flag.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.parser.iglooSerializer

class IndicationCommand(private val ringStateType: RingStateType) : DxCommand() {
    override val dxGroupType: DxGroupType = DxGroupType.LED
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    override val responseModelFactory: IndicationModelFactory = IndicationModelFactory()
    /**
     * The type here is always RING_MODE_INDICATION_STATE, and enabled is always true. Only enabled
     * is read when the payload is built.
     */
    override val requestModel: IndicationModel =
        IndicationModel(LedType.RING_MODE_INDICATION_STATE, true)

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            data = iglooSerializer {
                // A state whose code equals INDICATION_STATE_RESET gives
                // RING_MODE_INDICATION_RESET (0x04). Any other state gives
                // RING_MODE_INDICATION_STATE (0x00).
                this.u8(if (ringStateType.code == RingStateType.INDICATION_STATE_RESET.code) LedType.RING_MODE_INDICATION_RESET.code else LedType.RING_MODE_INDICATION_STATE.code)
                this.u8(ringStateType.code)
                this.bool(requestModel.enabled)
            }.asSinglePackage()
        }
    }
}
