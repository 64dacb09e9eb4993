/*
 * A sealed description of a strip with two variants, V1 and V4, which carry the same fields and
 * differ only in the type of assay they hold.
 */
package co.dx365.igloo.data.models.commands.metadata

sealed class Strip {
    abstract val controlCount: Int
    abstract val position: Rectangle
    abstract val threshold: Int
    abstract val controlMarkers: List<ControlMarker>
    abstract val assayCount: Int
    /**
     * The abstract property is typed List<Assay>, and each variant narrows it, so a V1 strip can
     * hold only Assay.V1 entries and a V4 strip only Assay.V4.
     */
    abstract val assays: List<Assay>

    data class V1(
        override val controlCount: Int,
        override val position: Rectangle,
        override val threshold: Int,
        override val controlMarkers: List<ControlMarker>,
        override val assayCount: Int,
        override val assays: List<Assay.V1>,
    ) : Strip()

    data class V4(
        override val controlCount: Int,
        override val position: Rectangle,
        override val threshold: Int,
        override val controlMarkers: List<ControlMarker>,
        override val assayCount: Int,
        override val assays: List<Assay.V4>,
    ) : Strip()
}
