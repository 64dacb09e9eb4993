/*
 * Represents assay metadata as a sealed type with subclasses V1 and V4, which declare the same
 * fields and differ only in the type of interpretation.
 */
package co.dx365.igloo.data.models.commands.metadata

sealed class Assay {
    abstract val type: String
    abstract val exposition: Int
    abstract val expiration: Int
    abstract val signalType: Int
    abstract val algorithmType: Int
    abstract val algorithmCoefficients: List<Float>
    abstract val testMarkers: List<ControlMarker>
    /**
     * Stored on its own, and nothing here checks it against testMarkers.size.
     */
    abstract val markerCount: Int
    abstract val interpretation: Interpretation

    /**
     * The constructor puts markerCount before testMarkers, unlike the abstract list above, and
     * positional arguments and component functions follow this order.
     */
    data class V1 (
        override val type: String,
        override val exposition: Int,
        override val expiration: Int,
        override val signalType: Int,
        override val algorithmType: Int,
        override val algorithmCoefficients: List<Float>,
        override val markerCount: Int,
        override val testMarkers: List<ControlMarker>,
        override val interpretation: Interpretation.V1
    ) : Assay()

    /**
     * Narrows interpretation to Interpretation.V4, so code holding a V4 gets that type without a
     * cast.
     */
    data class V4 (
        override val type: String,
        override val exposition: Int,
        override val expiration: Int,
        override val signalType: Int,
        override val algorithmType: Int,
        override val algorithmCoefficients: List<Float>,
        override val markerCount: Int,
        override val testMarkers: List<ControlMarker>,
        override val interpretation: Interpretation.V4
    ): Assay()
}
