/*
 * Holds the age picker's bounds, its default value and a display label for each age.
 */
package co.dx365.dxcare.features.measurement.new_.domain

data class AgeSelectionDialogState(
    val minAgeValue: Int,
    val maxAgeValue: Int,
    val defaultAgeValue: Int,
    val displayedAges: List<String>
)
