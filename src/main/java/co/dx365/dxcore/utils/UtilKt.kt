/*
 * Converts between hex text, byte arrays, packed longs and Android color ints.
 */
package co.dx365.dxcore.utils

import android.graphics.Color

/**
 * Takes two characters per byte, high nibble first, so "1F" gives (1 shl 4) + 15 = 31.
 */
fun String.hexToBytes(): ByteArray {
    val len = this.length
    val result = ByteArray(len / 2)

    for (i in 0 until len step 2) {
        result[i / 2] = ((Character.digit(this[i], 16) shl 4)
                + Character.digit(this[i + 1], 16)).toByte()
    }

    return result
}

fun String.asColor(): Int = Color.parseColor("#$this")

fun ByteArray.toHexString(): String {
    val symbols = "0123456789ABCDEF".toCharArray()
    val result = CharArray(this.size * 2)

    for (i in this.indices) {
        val byteInt = this[i].toInt() and 0xFF
        result[i * 2] = symbols[byteInt ushr 4]
        result[i * 2 + 1] = symbols[byteInt and 0x0F]
    }

    return String(result)
}

/**
 * Little-endian: byte i lands at bit 8*i, so [0x01, 0x02] gives 0x0201 = 513.
 */
fun ByteArray.toLong(): Long {
    var result: Long = 0
    for (i in this.indices) {
        result += (this[i].toLong() and 0xffL) shl (8 * i)
    }
    return result
}
