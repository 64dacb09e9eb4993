/*
 * Pairs payload bytes with a total count: a single packet counts its own bytes, while a multiple
 * packet takes its total from the caller.
 */
package co.dx365.igloo.data.base

import com.google.protobuf.ByteString

sealed class DataPacket {

    abstract val byteString: ByteString
    abstract val totalDataCount: Int

    data class SinglePacket(override val byteString: ByteString) : DataPacket() {
        override val totalDataCount: Int = byteString.size()

        companion object {
            // EMPTY has zero bytes and a count of 0.
            val EMPTY = SinglePacket(ByteString.EMPTY)
        }
    }

    data class MultiplePacket(
        override val byteString: ByteString,
        override val totalDataCount: Int
    ) : DataPacket()
}
