/*
 * Maps command kinds to integer codes and converts both ways with the protobuf CommandType enum by
 * matching that enum's number. Each direction scans values linearly and throws
 * IllegalArgumentException when no code matches.
 */
package co.dx365.igloo.data.enums

import unnamed.DxProtocol

enum class DxCommandType constructor(private val code: Int) {
    STATUS(0),
    INFO(10),
    READ(20),
    READ_CONTINUE(21),
    WRITE(30),
    WRITE_CONTINUE(31),
    CONTINUE(40),
    RESET(50),
    SELECT(60),
    CANCEL(70),
    ERROR(80),
    NOTIFICATION(90),
    UNRECOGNIZED(-1);

    companion object {
        operator fun get(protoBuffCommandType: DxProtocol.ProtoBuff.CommandType): DxCommandType =
            values().firstOrNull { it.code == protoBuffCommandType.number } ?: throw IllegalArgumentException("Unexpected type $protoBuffCommandType with number: ${protoBuffCommandType.number}")
    }

    /**
     * Example: WRITE has code 30, so it resolves to the CommandType constant whose number is 30.
     */
    val protoBuffCommandType: DxProtocol.ProtoBuff.CommandType
        get() = DxProtocol.ProtoBuff.CommandType.values().firstOrNull { it.number == code } ?: throw IllegalArgumentException("Unexpected type $this with code: $code")
}
