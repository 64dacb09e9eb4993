/*
 * Builds a READ_CONTINUE request from an outgoing command by copying its other fields, setting the
 * packet number, and rewrapping the original data bytes as a multiple packet with 0.
 */
package co.dx365.igloo.service.utils

import co.dx365.igloo.data.base.DataPacket
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.enums.DxCommandType

fun IglooMessage.Outgoing.nextPacketCommand(numberPacket: Int): IglooMessage.Outgoing =
    this.copy(
        dxCommandType = DxCommandType.READ_CONTINUE,
        numberPacket = numberPacket
    ).also { it.data = DataPacket.MultiplePacket(data.byteString, 0) }
