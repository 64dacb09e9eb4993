/*
 * Holds a date stamp as a Long count of seconds in dateStampInSec.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class RtcDateTimeModel(
    val dateStampInSec: Long
) : BaseModel
