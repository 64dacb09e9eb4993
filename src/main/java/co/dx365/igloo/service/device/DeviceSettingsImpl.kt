/*
 * Exposes an active device's settings by calling SettingsApi and caching results locally. Versions
 * and battery info go through lazily built SettingDelegate instances. Name and indication color
 * live in state flows that are updated inside the map blocks of the rename and color calls. After
 * a rename, the logged event depends on the udi read from the cached versions, so whether
 * getVersions ran earlier decides which event is sent.
 */
package co.dx365.igloo.service.device

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.IglooSettingChanged
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.map
import co.dx365.igloo.data.base.SettingDelegate
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.BatteryInfoModel
import co.dx365.igloo.data.models.commands.VersionModel
import co.dx365.igloo.data.models.commands.WifiStatusModel
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import co.dx365.igloo.domain.SettingsApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DeviceSettingsImpl(
    private val settingsApi: SettingsApi,
    initialDeviceName: String,
    initialBatteryInfo: BatteryInfoModel?,
) : IglooDevice.Active.Settings {

    override val name: MutableStateFlow<String> = MutableStateFlow(initialDeviceName)
    /**
     * Holds the last color read or written, and stays null until getIndicationColor or
     * setIndicationColor updates it.
     */
    private val indicationColor = MutableStateFlow<BaseColor?>(null)

    /**
     * Built on first access, so constructing this class makes no API call; unlike the battery
     * delegate, it gets no initial value.
     */
    private val versionsDelegate by lazy {
        SettingDelegate(
            fetchValueAction = { settingsApi.getVersions() },
        )
    }
    private val batteryInfoDelegate by lazy {
        SettingDelegate(
            initialValue = initialBatteryInfo,
            fetchValueAction = { settingsApi.getBatteryInfo() },
        )
    }


    // *****
    // * SETTINGS
    // *****

    override val udi: String?
        get() = versionsDelegate.value?.udi

    override val batteryInfo: BatteryInfoModel?
        get() = batteryInfoDelegate.value

    override suspend fun setDeviceName(newDeviceName: String): Outcome<Unit> {
        return settingsApi.renameDevice(newDeviceName).map {
            // Captured before the log branch; it is null whenever the versions delegate holds no
            // value, which logs the error event instead of IglooSettingChanged.
            val udi = udi
            name.value = newDeviceName
            if (udi == null) {
                appLogger.logEvent(
                    tag = DeviceSettingsImpl::class.java.name,
                    event = UnclassifiedEvent.Error(
                        errorCode = "APP_ERROR",
                        message = "Failed to log IglooSettingChanged as UDI wasn't retrieved",
                        cause = Exception("Failed to log IglooSettingChanged as UDI wasn't retrieved", null)
                    )
                )
            } else {
                val payload = IglooSettingChanged(
                    iglooUDI = udi,
                    changedAttribute = "name" to newDeviceName
                )
                appLogger.logEvent(
                    tag = DeviceSettingsImpl::class.java.name,
                    event = payload
                )
            }
        }
    }

    override suspend fun getVersions(): Outcome<VersionModel> {
        // Versions are fetched with update false while battery info uses update true; what the
        // flag does is decided inside SettingDelegate.
        return versionsDelegate.fetch(update = false)
    }

    override suspend fun getBatteryInfo(): Outcome<BatteryInfoModel> {
        return batteryInfoDelegate.fetch(update = true)
    }

    override suspend fun getWifiStatus(): Outcome<WifiStatusModel> {
        return settingsApi.getWifiStatus()
    }


    override suspend fun getIndicationColor(): Outcome<StateFlow<BaseColor?>> {
        return settingsApi.getIndicationColor().map {
            // The BaseColor lookup on the raw color may yield null, which the nullable flow
            // allows.
            indicationColor.value = BaseColor[it.color]
            // Returns the shared flow itself, so holders also see later setIndicationColor
            // changes.
            indicationColor
        }
    }

    override suspend fun setIndicationColor(newColor: BaseColor): Outcome<Unit> {
        return settingsApi.setIndicationColor(newColor.ledColor).map {
            indicationColor.value = newColor
        }
    }

}
