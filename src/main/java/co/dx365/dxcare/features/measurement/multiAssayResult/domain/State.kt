/*
 * Models the screen as either loading or showing a timestamped, named test with its assay items.
 */
package co.dx365.dxcare.features.measurement.multiAssayResult.domain

import java.time.LocalDateTime

sealed class State {
    object Loading : State()

    data class ResultsShown(
        val timeDate: LocalDateTime,
        val testName: String,
        val results: List<AssayListItem>
    ) : State()
}
