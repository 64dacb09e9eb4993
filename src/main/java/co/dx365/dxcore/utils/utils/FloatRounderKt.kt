/*
 * Formats a float as a short decimal string, with its precision set by the digit count.
 */
package co.dx365.dxcore.utils.utils

import java.text.DecimalFormat

fun Float.dxRound(): String {
    val strVal = this.toString().replace(',', '.')
    val digits = strVal.substringBefore('.').length
    val formatter = DecimalFormat()
    // When the integer part is short, the pattern gets one extra # per leading zero, so 0.0345
    // gives fractions "00345", index 2 and pattern "#.###".
    if (digits < 2) {
        val fractions = strVal.replace(".", "")
        var index = -1
        for (i in fractions.indices) {
            if (fractions[i] != '0') {
                index = i
                break
            }
        }
        val sb = StringBuilder("#.#")
        for (i in 0 until index) {
            sb.append("#")
        }
        formatter.applyPattern(sb.toString())
        return formatter.format(this)
    } else {
        // Keeps the two leading digits and floors the rest, so 1234.5 gives prec 100,
        // floor(12.345) = 12 and "1200".
        val prec = Math.pow(10.toDouble(), (digits - 2).toDouble())
        formatter.applyPattern("#")
        return formatter.format(prec * Math.floor((this / prec).toDouble()))
    }
}
