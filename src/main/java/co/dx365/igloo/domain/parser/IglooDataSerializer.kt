package co.dx365.igloo.domain.parser

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * All functions returns its instance for function call chaining.
 * */
class IglooDataSerializer {
    // store
    private var byteArray = byteArrayOf()

    // Getting values

    // Unsigned
    // Works with Int, Short, Integer
    fun u64(value: Number): IglooDataSerializer {
        // Big-endian; fractional values are truncated by toLong.
        byteArray += ByteBuffer.allocate(8).putLong(value.toLong()).array()
        return this
    }

    /**
     * Reversed bytes order in the memory

     *  @param value
     * */
    fun u64_t(value: Number): IglooDataSerializer {
        byteArray += ByteBuffer.allocate(8)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putLong(value.toLong())
            .array()
        return this
    }

    // Works with Int, Short
    fun u32(value: Number): IglooDataSerializer {
        byteArray += ByteBuffer.allocate(4)
            .also {
                // Values wider than 32 bits keep only their low 32 bits.
                it.putInt(value.toInt())
            }
            .array()
        return this
    }

    /**
    Bytes get from the memory going from the smalles to the biggest. Little-Endian

    * @param value
    * */
    fun u32_t(value: Number): IglooDataSerializer {
        byteArray += ByteBuffer.allocate(4)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putInt(value.toInt())
            .array()
        return this
    }

    /**
    Converts number to ByteArray and integrate it to ByteArray of parser

    * @param value
    * */
    fun u16(value: Number): IglooDataSerializer {
        byteArray += ByteBuffer.allocate(2)
            .also {
                // Truncates to the low 16 bits, so 65535 is written as 0xFF 0xFF and reads back as
                // -1 via u16int.
                it.putShort(value.toShort())
            }
            .array()
        return this
    }

    /**
    Bytes get from the memory going from the smalles to the biggest. Little-Endian
     * */
    fun u16_t(value: Number): IglooDataSerializer {
        byteArray += ByteBuffer.allocate(2)
            .order(ByteOrder.LITTLE_ENDIAN)
            .putShort(value.toShort())
            .array()
        return this
    }

    fun u8(value: Number): IglooDataSerializer {
        byteArray += ByteBuffer.allocate(1)
            .also {
                // Keeps only the low 8 bits, e.g. 256 is written as 0.
                it.put(value.toByte())
            }
            .array()
        return this
    }

    // Other
    fun bool(value: Boolean): IglooDataSerializer {
        byteArray += ByteBuffer.allocate(1)
            .also {
                it.put(if (value) 0x01 else 0x00)
            }
            .array()
        return this
    }

    fun char(value: Char): IglooDataSerializer {
            // Only the low byte of the UTF-16 code is kept, so characters above 0xFF lose data.
            byteArray += value.code.toByte()
        return this
    }

    @Deprecated(
        message = "Doesn't work when string contains emojis as char in emoji may contain more " +
                "then 1 byte. Convert the Strirng to ByteArray and use byteArray() instead"
    )
    fun string(value: String): IglooDataSerializer {
        // Writes no length or terminator; readers need a known size.
        for (it in value.indices) {
            this.char(value[it])
        }
        return this
    }

    fun byteArray(value: ByteArray): IglooDataSerializer {
        byteArray += value
        return this
    }

    fun build(): ByteArray {
        // Returns the internal array itself, so later writes to this serializer do not alter it,
        // since += builds a new one.
        return this.byteArray
    }
}
