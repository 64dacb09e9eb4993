/*
 * Builds the shared age-picker setup once, on first access. It covers ages 0 to 140 and preselects
 * 40.
 */
@file:JvmName("NewMeasurementViewModelKt")

package co.dx365.dxcare.features.measurement.new_.domain

import co.dx365.dxcore.domain.age.ageAsText

internal const val DEFAULT_AGE: Int = 40
private const val MAX_AGE: Int = 140
private const val MIN_AGE: Int = 0

/**
 * Both ends of the range are included, so there are 141 labels. The label at index i is for age
 * MIN_AGE + i.
 */
internal val ageSelectionDialogState: AgeSelectionDialogState by lazy {
    AgeSelectionDialogState(
        minAgeValue = MIN_AGE,
        maxAgeValue = MAX_AGE,
        defaultAgeValue = DEFAULT_AGE,
        displayedAges = (MIN_AGE..MAX_AGE).map { age ->
            age.ageAsText
        }
    )
}
