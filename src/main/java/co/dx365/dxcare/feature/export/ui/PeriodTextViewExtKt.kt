/*
 * Writes a date range into a TextView. The text is shortened when both ends share a day, a month
 * or a year, and a choose-range prompt is shown when either end is missing.
 */
package co.dx365.dxcare.feature.export.ui

import android.widget.TextView
import co.dx365.dxcare.feature.export.R
import co.dx365.dxcore.utils.formatDate
import java.time.LocalDate

private const val DATE_MONTH_FORMAT = "d MMMM"

private const val DATE_MONTH_YEAR_FORMAT = "d MMMM yy"

internal fun TextView.setPeriod(dateFrom: LocalDate?, dateTo: LocalDate?) {
    // If either date is null, the button prompt string is shown instead of a range.
    text = if (dateFrom != null && dateTo != null) {
        val sameYear = dateFrom.year == dateTo.year
        // Month is compared without the year, so the same-month branch also requires `sameYear`;
        // otherwise the same month in different years would collapse.
        val sameMonth = dateFrom.month == dateTo.month
        when {
            dateFrom.isEqual(dateTo) -> formatDate(
                dateTo.atStartOfDay(),
                DATE_MONTH_FORMAT
            )
            // Same month and year prints only the start day, then the full end date, as in "3 – 17
            // <month>".
            sameMonth && sameYear -> "${dateFrom.dayOfMonth} – ${
                formatDate(
                    dateTo.atStartOfDay(),
                    DATE_MONTH_FORMAT
                )
            }"
            sameYear -> "${
                formatDate(
                    dateFrom.atStartOfDay(),
                    DATE_MONTH_FORMAT
                )
            } – ${
                formatDate(
                    dateTo.atStartOfDay(),
                    DATE_MONTH_FORMAT
                )
            }"
            else -> "${
                formatDate(
                    dateFrom.atStartOfDay(),
                    DATE_MONTH_YEAR_FORMAT
                )
            } – ${
                formatDate(
                    dateTo.atStartOfDay(),
                    DATE_MONTH_YEAR_FORMAT
                )
            }"
        }
    } else context.getString(R.string.export_date_range_choose_button)
}
