/*
 * Names each row kind; ordinals serve as RecyclerView view type ids.
 */
package co.dx365.dxcare.features.measurement.multiAssayResult.ui

internal enum class HolderType {
    RESULT
}
