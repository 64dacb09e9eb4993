/*
 * Reads the remaining time before a measurement from the REMAIN_TIME_TO_GET_MEASUREMENT group;
 * GetRemainTimeToGetMeasurementModelFactory turns the reply into seconds.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType

class GetRemainTimeToGetMeasurementModelCommand: DxCommand() {
    override val dxGroupType = DxGroupType.REMAIN_TIME_TO_GET_MEASUREMENT
    override val dxCommandType = DxCommandType.READ

    override val responseModelFactory = GetRemainTimeToGetMeasurementModelFactory()
}
