/*
 * Carries the time left before a measurement, as whole seconds in timeInSec.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class RemainTimeToGetMeasurementModel(
    val timeInSec: Int
) : BaseModel
