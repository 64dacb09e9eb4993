/*
 * Models messages carried in the DxProtocol protobuf envelope, with outgoing requests and incoming
 * replies under one sealed type. Outgoing builds a ProtoBuff from its group, command, packet
 * number and the payload held in data, then serializes it to bytes. Incoming.parseMessage does the
 * reverse, reading the protobuf fields back into enum values and raw numbers. Callers should
 * assign data before createCommand, because the payload starts empty.
 */
package co.dx365.igloo.data.base

import co.dx365.dxcore.utils.toHexString
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import com.google.protobuf.ByteString
import unnamed.DxProtocol

sealed class IglooMessage {

    abstract val dxCommandType: DxCommandType
    abstract val dxGroupType: DxGroupType
    abstract val numberPacket: Int
    abstract val protoRevision: Int

    data class Outgoing(
        override val dxGroupType: DxGroupType,
        override val dxCommandType: DxCommandType,
        override val numberPacket: Int = 0,
    ): IglooMessage() {

        /**
         * Every outgoing message is stamped with revision 1, whatever its payload.
         */
        override val protoRevision = 1
        /**
         * Starts as the empty single packet; createCommand reads size, payload and total count
         * from whatever is assigned here.
         */
        var data: DataPacket = DataPacket.SinglePacket.EMPTY

        internal fun createCommand(): ByteArray {
            return DxProtocol.ProtoBuff
                .newBuilder()
                .setGroup(dxGroupType.protoBuffGroupType)
                .setCmd(dxCommandType.protoBuffCommandType)
                .setSizeData(data.byteString.size())
                .setNumberPacket(numberPacket)
                .setData(data.byteString)
                .setProtoRevision(protoRevision)
                .apply {
                    // READ commands leave totalDataCount unset in the protobuf; every other
                    // command carries the packet's total count.
                    if(dxCommandType != DxCommandType.READ) {
                        setTotalDataCount(this@Outgoing.data.totalDataCount)
                    }
                }
                .build()
                .toByteArray()
        }
    }

    data class Incoming(
        override val dxGroupType: DxGroupType,
        override val dxCommandType: DxCommandType,
        override val numberPacket: Int,
        val data: ByteString,
        val totalDataCount: Int,
        override val protoRevision: Int,
        val sizeData: Int,
        val errorCode: Int,
    ): IglooMessage() {

        /**
         * Prints the payload as hex plus its byte size instead of ByteString's default text.
         */
        override fun toString(): String {
            return "Incoming(dxGroupType=$dxGroupType, dxCommandType=$dxCommandType, numberPacket=$numberPacket, data=0x${data.toByteArray().toHexString()} [size=${data.size()}], totalDataCount=$totalDataCount, protoRevision=$protoRevision, sizeData=$sizeData, errorCode=$errorCode"
        }

        companion object {
            internal fun parseMessage(byteArray: ByteArray): Incoming? {
                val dxProtoBuff: DxProtocol.ProtoBuff? = DxProtocol.ProtoBuff.parseFrom(byteArray)
                return if (dxProtoBuff == null) {
                    null
                } else {
                    // Raw group and cmd codes are mapped back to enums through their indexed
                    // lookups; the other fields are copied unchanged.
                    val dxGroupType = DxGroupType[dxProtoBuff.group]
                    val dxOperationType = DxCommandType[dxProtoBuff.cmd]
                    val sizeData = dxProtoBuff.sizeData
                    val errorCode = dxProtoBuff.errorCode
                    val numberPacket = dxProtoBuff.numberPacket
                    val data = dxProtoBuff.data
                    val totalDataCount = dxProtoBuff.totalDataCount
                    val protoRevision = dxProtoBuff.protoRevision
                    Incoming(dxGroupType, dxOperationType, numberPacket, data, totalDataCount, protoRevision, sizeData, errorCode)
                }
            }
        }
    }
}
