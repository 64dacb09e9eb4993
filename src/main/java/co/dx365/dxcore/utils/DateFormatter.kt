/*
 * Formats a date-time with a pattern and locale, then capitalizes the first letter, so "lundi"
 * becomes "Lundi".
 */
package co.dx365.dxcore.utils

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

fun formatDate(dateTime: LocalDateTime, pattern: String, locale: Locale = Locale.getDefault()): String {
    val formatter = DateTimeFormatter.ofPattern(pattern, locale)
    return formatter.format(dateTime).capitalize(locale)
}
