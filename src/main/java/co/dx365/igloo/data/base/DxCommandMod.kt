package co.dx365.igloo.data.base

import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType

/**
 * Commands that the SDK sends to the device
 * Abstraction of the Dx command interaction.
 */
abstract class DxCommandMod {
    internal abstract val responseModelFactoryMod: BaseModelMod.Factory

    internal abstract val dxGroupType: DxGroupType
    internal abstract val dxCommandType: DxCommandType

    @Deprecated("Redundant functionality. Outgoing command can be built directly without this property")
    internal open val requestModel: BaseModel? = null

    /**
     * Override when the outgoing message needs a payload beyond group and command type.
     */
    internal open fun createOutgoingMessage(): IglooMessage.Outgoing {
        return IglooMessage.Outgoing(dxGroupType, dxCommandType)
    }

    /**
     * Returns the bytes of the outgoing message to send to the device
     */
    internal val command: ByteArray
        get() = createOutgoingMessage().createCommand()
}
