/*
 * Declares device-settings operations: battery, versions, Wi-Fi status, device name and the
 * indication LED color. Each is a suspending call that returns an Outcome with its model.
 */
package co.dx365.igloo.domain

import co.dx365.dxcore.utils.Outcome
import co.dx365.igloo.data.models.commands.BatteryInfoModel
import co.dx365.igloo.data.models.commands.VersionModel
import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.data.models.commands.metadata.Color
import co.dx365.igloo.data.models.commands.settings.GetLedModel
import co.dx365.igloo.data.models.commands.settings.SetDeviceNameModel
import co.dx365.igloo.data.models.commands.settings.SetLedModel

interface SettingsApi {
    suspend fun getBatteryInfo(): Outcome<BatteryInfoModel>
    suspend fun getVersions(): Outcome<VersionModel>
    suspend fun getWifiStatus(): Outcome<WifiStatusModel>
    suspend fun renameDevice(name: String): Outcome<SetDeviceNameModel>
    suspend fun getIndicationColor(): Outcome<GetLedModel>
    /**
     * Takes a Color; SetLedModelCommand sends only its red, green and blue parts, with white set
     * to 0.
     */
    suspend fun setIndicationColor(color: Color): Outcome<SetLedModel>
}
