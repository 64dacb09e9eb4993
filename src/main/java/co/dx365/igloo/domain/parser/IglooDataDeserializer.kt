/*
 * Reads values in sequence from a byte array by consuming bytes from its front: each reader takes
 * its value from the first bytes and then drops them, so calls must follow the field order of the
 * data. Readers without _t use ByteBuffer's default big-endian order, while the _t readers and the
 * float readers use little-endian. has lets a caller check that enough bytes remain, since reads
 * past the end throw.
 */
package co.dx365.igloo.domain.parser

import co.dx365.dxcore.utils.toHexString
import java.nio.ByteBuffer
import java.nio.ByteOrder

class IglooDataDeserializer(private var byteArray: ByteArray) {
    // Getting values

    // Unsigned
    fun u8byte(): Byte {
        val byte = byteArray[0]
        this.reduceBytes(1)
        return byte
    }

    fun u8int(): Int {
        val byte = byteArray[0]
        this.reduceBytes(1)
        // Converts through UByte so that 0xFF yields 255 rather than -1.
        return byte.toUByte().toInt()
    }

    fun u16int(): Int {
        val bytes = byteArray.copyOfRange(0, 2)
        val number = ByteBuffer.wrap(bytes).short
        this.reduceBytes(2)
        return number.toInt()
    }

    /**
    Bytes get from the memory going from the smalles to the biggest. Little-Endian
     * */
    fun u16int_t(): Int {
        val bytes = byteArray.copyOfRange(0, 2)
        val littleEndianByteBuffer =  ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)
        // Little-endian, so bytes 0x01 0x02 give 513, where u16int gives 258.
        val number = littleEndianByteBuffer.short
        this.reduceBytes(2)
        return number.toInt()
    }

    fun u32int(): Int {
        val bytes = byteArray.copyOfRange(0, 4)
        val number = ByteBuffer.wrap(bytes)
            .int
        this.reduceBytes(4)
        return number
    }

    fun u32int_t(): Int {
        val bytes = byteArray.copyOfRange(0, 4)
        val number = ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)
            .int
        this.reduceBytes(4)
        return number
    }

    fun u64long(): Long {
        val bytes = byteArray.copyOfRange(0, 8)
        val number = ByteBuffer.wrap(bytes)
            .long
        this.reduceBytes(8)
        return number
    }

    fun u64long_t(): Long {
        val bytes = byteArray.copyOfRange(0, 8)
        val number = ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)
            .long
        this.reduceBytes(8)
        return number
    }

    // Other
    fun bool(): Boolean {
        // Only the byte 1 reads as true; 0 and every other value read as false.
        val boolean = byteArray[0] == 1.toByte()
        this.reduceBytes(1)
        return boolean
    }

    fun char(): Char {
        val char = byteArray[0].toInt().toChar()
        this.reduceBytes(1)
        return char
    }

    /**
     * String with fixed length
     * */
    fun string(size: Int): String {
        var string = ""
        for (i in 0..< size) {
            val char = this.char()
            // On a zero byte at index i, the remaining size - i - 1 bytes are skipped, so exactly
            // size bytes are always consumed; for example, size 4 starting with 'A', 0 skips two
            // more.
            if (char.code.toByte() != 0x00.toByte())
                string += char
            else {
                this.skipBytes(size - i - 1)
                break
            }
        }
        return string
    }

    fun float(): Float {
        val bytes = byteArray.copyOfRange(0, 4)
        val number = ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)
            .float
        this.reduceBytes(4)
        return number
    }

    /**
     * Two bytes read as the upper half of a little-endian float
     * */
    fun shortFloat(): Float {
        // Two zero bytes go first, so in little-endian order the read bytes fill the high half of
        // the float and its low mantissa bits are zero.
        val bytes = arrayOf<Byte>(0,0).toByteArray() + byteArray.copyOfRange(0, 2)
        val number = ByteBuffer.wrap(bytes)
            .order(ByteOrder.LITTLE_ENDIAN)
            .float
        this.reduceBytes(2)
        return number
    }

    /** will reduce the array */
    fun skipBytes(amount: Int) {
        this.reduceBytes(amount)
    }

    fun printBytes(size: Int = 0) {
        if (size == 0) {
            println("> ${byteArray.toHexString()}")
        } else {
            println("> ${byteArray.take(size).toByteArray().toHexString()}")
        }
    }

    fun has(amount: Int): Boolean {
        return byteArray.size >= amount
    }

    // Internal logic
    private fun reduceBytes(amount: Int) {
        val array = byteArray
        // Each read copies the remaining tail into a new array; the copy throws when fewer than
        // amount bytes are left.
        byteArray = array.copyOfRange(amount, array.size)
    }
}
