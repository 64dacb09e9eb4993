/*
 * Describes a read request to the battery-state group; the custom getter builds a new
 * BatteryInfoModelFactory to parse each reply.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType

class GetBatteryCommand : DxCommand() {
    override val dxGroupType = DxGroupType.BATTERY_STATE
    override val dxCommandType = DxCommandType.READ
    override val responseModelFactory: BaseModel.Factory
        get() = BatteryInfoModelFactory()
}
