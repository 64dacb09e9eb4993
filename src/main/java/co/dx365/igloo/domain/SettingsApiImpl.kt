/*
 * Implements SettingsApi the same way as IglooApiImpl. Each method wraps one new command and
 * passes it to the CommandExecutor, whose Outcome is returned as is.
 */
package co.dx365.igloo.domain

import co.dx365.igloo.data.models.commands.BatteryInfoModel
import co.dx365.igloo.data.models.commands.GetBatteryCommand
import co.dx365.igloo.data.models.commands.GetVersionsCommand
import co.dx365.igloo.data.models.commands.GetWifiStatusCommand
import co.dx365.igloo.data.models.commands.VersionModel
import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.data.models.commands.metadata.Color
import co.dx365.igloo.data.models.commands.settings.GetLedModel
import co.dx365.igloo.data.models.commands.settings.GetLedModelCommand
import co.dx365.igloo.data.models.commands.settings.SetDeviceNameCommand
import co.dx365.igloo.data.models.commands.settings.SetDeviceNameModel
import co.dx365.igloo.data.models.commands.settings.SetLedModel
import co.dx365.igloo.data.models.commands.settings.SetLedModelCommand
import co.dx365.igloo.service.device.CommandExecutor

/**
 * Holds only the executor; the internal constructor limits creation to this module.
 */
internal class SettingsApiImpl internal constructor(private val commandExecutor: CommandExecutor) : SettingsApi {
    override suspend fun getBatteryInfo() = commandExecutor.execute<BatteryInfoModel>(
        GetBatteryCommand()
    )

    override suspend fun getVersions() = commandExecutor.execute<VersionModel>(
        GetVersionsCommand()
    )

    override suspend fun getWifiStatus() = commandExecutor.execute<WifiStatusModel>(
        GetWifiStatusCommand()
    )

    /**
     * name is forwarded unchecked; no length or character limit is enforced in this class.
     */
    override suspend fun renameDevice(name: String) = commandExecutor.execute<SetDeviceNameModel>(
        SetDeviceNameCommand(name)
    )

    /**
     * Reading uses GetLedModelCommand and yields GetLedModel. Writing goes through
     * SetLedModelCommand and yields a different model, SetLedModel.
     */
    override suspend fun getIndicationColor() = commandExecutor.execute<GetLedModel>(
        GetLedModelCommand()
    )

    /**
     * The color's r, g and b become one WIDE_COLOR settings record, with the white channel fixed
     * at 0, written to the BASE_COLOR setting.
     */
    override suspend fun setIndicationColor(color: Color) = commandExecutor.execute<SetLedModel>(
        SetLedModelCommand(color)
    )
}
