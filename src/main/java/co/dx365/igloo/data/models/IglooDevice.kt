/*
 * Models a device either as Idle, built from a BLE scan result or a snapshot, or as Active,
 * holding an api and settings. Idle keeps a fixed name and battery value, while Active reads both
 * through Settings, where the name is a StateFlow. asIdle turns an Active back into an Idle by
 * copying the current name and battery.
 */
package co.dx365.igloo.data.models

import android.bluetooth.le.ScanResult

import co.dx365.dxcore.utils.Outcome
import co.dx365.igloo.data.DxConstants
import co.dx365.igloo.data.models.commands.BatteryInfoModel
import co.dx365.igloo.data.models.commands.VersionModel
import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import co.dx365.igloo.domain.IglooApi

import kotlinx.coroutines.flow.StateFlow

sealed class IglooDevice {
    abstract val address: String
    abstract val batteryInfo: BatteryInfoModel?

    val deviceName: String
        get() =
            when (this) {
                is Idle -> name
                is Active -> settings.name.value
            }

    data class Idle(
        override val address: String,
        val name: String,
        override val batteryInfo: BatteryInfoModel?,
    ) : IglooDevice() {
        // Battery level is taken from the second byte of the manufacturer data with id 741
        constructor(scanResult: ScanResult) :
            this(
                address = scanResult.device.address,
                name = scanResult.device.name ?: "",
                batteryInfo = scanResult.scanRecord?.getManufacturerSpecificData(DxConstants.DX365_MANUFACTURER_ID)?.getOrNull(1)
                    ?.let { BatteryInfoModel(it.toInt(), false) }
            )
    }

    /**
     * Only the address is in the primary constructor, so equals, hashCode and copy ignore api and
     * settings, and two Active values with the same address compare equal.
     */
    data class Active(override val address: String) : IglooDevice() {
        lateinit var api: IglooApi
        lateinit var settings: Settings

        /**
         * The primary constructor leaves api and settings unset; reading either before assignment
         * throws UninitializedPropertyAccessException, including through batteryInfo and
         * deviceName.
         */
        constructor(address: String, api: IglooApi, settings: Settings) : this(address) {
            this.api = api
            this.settings = settings
        }

        override val batteryInfo: BatteryInfoModel?
            get() = settings.batteryInfo

        fun asIdle(): Idle =
            Idle(
                address = address,
                name = settings.name.value,
                batteryInfo = batteryInfo,
            )

        interface Settings {
            val batteryInfo: BatteryInfoModel?

            val name: StateFlow<String>
            val udi: String?

            suspend fun getVersions(): Outcome<VersionModel>
            suspend fun getBatteryInfo(): Outcome<BatteryInfoModel>
            suspend fun getWifiStatus(): Outcome<WifiStatusModel>
            suspend fun getIndicationColor(): Outcome<out StateFlow<BaseColor?>>

            suspend fun setDeviceName(newDeviceName: String): Outcome<Unit>
            suspend fun setIndicationColor(newColor: BaseColor): Outcome<Unit>
        }
    }
}
