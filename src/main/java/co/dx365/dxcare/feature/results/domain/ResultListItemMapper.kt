/*
 * Turns measurement results into a display list of date headers and result rows. Results are
 * sorted newest first and pending ones are moved ahead of completed ones. A Date header is added
 * whenever an item's calendar day differs from the previous item's day. Each result kind then maps
 * to a Result row with its own color and display data.
 */
package co.dx365.dxcare.feature.results.domain

import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.measurement.ResultDataUi
import co.dx365.dxcare.core.domain.measurement.ext.asResultDataUi
import java.time.LocalDate

fun List<MeasurementResult>.toResultListItems(): List<ResultListItem> {

    // The sort is stable, so each of the pending and completed groups built below stays newest
    // first.
    val sorted = sortedByDescending { it.date }

    if (sorted.isEmpty()) {
        return emptyList()
    }

    // No real result falls on LocalDate.MIN, so the first item always gets a header.
    var lastDate = LocalDate.MIN
    // Pending results come first, followed by the completed ones
    val sortedList = mutableListOf<MeasurementResult>()
    val multiResults = mutableListOf<MeasurementResult>()
    sorted.forEach { item ->
        when (item) {
            is MeasurementResult.PendingAssayResult -> sortedList.add(item)
            is MeasurementResult.SingleAssayResult -> multiResults.add(item)
            is MeasurementResult.MultipleAssayResult -> multiResults.add(item)
        }
    }
    // Completed results are appended after all pending ones, so a day can get a second header. For
    // example, pending on day 2 and completed on days 3 and 2 gives: header 2, pending, header 3,
    // completed, header 2, completed.
    multiResults.forEach { sortedList.add(it) }

    val list = mutableListOf<ResultListItem>()
    sortedList.forEach { item ->
        val date = item.date.toLocalDate()
        if (!date.isEqual(lastDate)) {
            // The header keeps the full dateTime of the first item of that day, but only the date
            // part is compared.
            list.add(ResultListItem.Date(item.date))
            lastDate = date
        }
        when (item) {
            is MeasurementResult.PendingAssayResult -> list.add(item.toResultListItem())
            is MeasurementResult.SingleAssayResult -> list.add(item.toResultListItem())
            is MeasurementResult.MultipleAssayResult -> list.add(item.toResultListItem())
        }
    }
    return list
}

private fun MeasurementResult.SingleAssayResult.toResultListItem() =
    ResultListItem.Result(
        date,
        testName,
        assayResult.color,
        info.patientId,
        assayResult.asResultDataUi(),
        this
    )

private fun MeasurementResult.PendingAssayResult.toResultListItem() =
    ResultListItem.Result(
        date,
        testName,
        ColorZone.GREY,
        info.patientId,
        ResultDataUi.PendingAssay("pending"),
        this
    )

private fun MeasurementResult.MultipleAssayResult.toResultListItem() =
    ResultListItem.Result(
        date,
        testName,
        findColorInOrder(assayResults),
        info.patientId,
        ResultDataUi.MultiAssay("multiassay"),
        this
    )

/**
 * Picks the most severe color: RED beats YELLOW, which beats GREEN. The loop stops at the first
 * RED, and other colors such as GREY are ignored. An empty list returns GREEN, and [GREEN, YELLOW,
 * GREY] gives YELLOW.
 */
fun findColorInOrder(assayResults: List<InterpretationResult>): ColorZone {
    var bestFoundColor = ColorZone.GREEN
    for (result in assayResults) {
        if (result.color == ColorZone.RED) {
            bestFoundColor = ColorZone.RED
            break
        } else if (result.color == ColorZone.YELLOW && bestFoundColor != ColorZone.RED) {
            bestFoundColor = ColorZone.YELLOW
        }
    }
    return bestFoundColor
}
