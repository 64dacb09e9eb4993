/*
 * Battery state: an integer charge level and a charging flag.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class BatteryInfoModel(
    val level: Int,
    val isCharging: Boolean,
) : BaseModel
