package co.dx365.igloo.domain.interpretation

import co.dx365.dxcare.core.data.interpretation.FloatRange
import co.dx365.igloo.data.models.commands.metadata.Assay

class ExtractReferenceRangeUseCase {
    fun getReferenceRange(assay: Assay): FloatRange? {
        // Ranges are ordered by their upper bound, so each range's low edge is the previous
        // range's high; an empty list yields null.
        val sortedResultRanges = assay.interpretation.ranges.sortedBy { it.high }

        // Find the index of the first "normal" range from the end and backwards
        val firstNormalRangeFromEnd = sortedResultRanges.indexOfLast { it.normalRange }
        if (firstNormalRangeFromEnd == -1) return null

        // Find the index of the last "not normal" range before that normal range
        val nearNormalSpaceOffset = sortedResultRanges.take(firstNormalRangeFromEnd).indexOfLast { !it.normalRange }

        // Extract the high and low values based on the found indices
        val high = sortedResultRanges.getOrNull(firstNormalRangeFromEnd)?.high
        // With no abnormal range below the normal one, the lower bound falls back to 0, e.g.
        // ranges highs [5 normal, 9 abnormal] give 0..5.
        val low = sortedResultRanges.getOrNull(nearNormalSpaceOffset)?.high ?: 0f
        return if (high != null) FloatRange(low, high) else null
    }
}
