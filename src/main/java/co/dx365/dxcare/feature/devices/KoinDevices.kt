/*
 * Koin module that wires the devices feature. It combines permission, location and Bluetooth
 * checks into a SystemSettingsInfo, and builds the devices view model from a navigation screen
 * argument plus injected dependencies. Every binding except the mapper is a factory or view-model
 * binding, so each resolution creates a new instance, while DisplayedDevicesMapper is a single
 * shared instance.
 */
package co.dx365.dxcare.feature.devices

import androidx.fragment.app.Fragment
import co.dx365.dxcare.feature.devices.domain.DevicesViewModel
import co.dx365.dxcare.feature.devices.domain.DevicesViewModelImpl
import co.dx365.dxcare.feature.devices.domain.DisplayedDevicesMapper
import co.dx365.dxcare.feature.devices.domain.SystemSettingsInfo
import co.dx365.dxcare.feature.devices.ui.util.AppPermission
import co.dx365.dxcare.feature.devices.ui.util.AppPermissionImpl
import co.dx365.dxcare.feature.devices.ui.util.CheckBluetoothAdapterUseCase
import co.dx365.dxcare.feature.devices.ui.util.GetLocationPermissionUseCase
import co.dx365.dxcare.feature.devices.ui.util.GetLocationServicesUseCase
import co.dx365.dxcare.feature.devices.ui.util.LocationServicesState
import co.dx365.dxcare.feature.devices.ui.util.LocationServicesStateImpl
import co.dx365.dxcare.feature.devices.ui.util.SystemSettingsInfoImpl
import co.dx365.dxcare.navigation.api.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val koinDevices = module {
    // The caller must supply the Fragment as a resolution parameter, so AppPermission cannot be
    // resolved through a plain get() call.
    factory<AppPermission> { (fragment: Fragment) ->
        AppPermissionImpl(fragment)
    }
    factory { CheckBluetoothAdapterUseCase(get()) }
    factory { GetLocationServicesUseCase(get()) }
    factory { GetLocationPermissionUseCase(get()) }
    factory<SystemSettingsInfo> {
        SystemSettingsInfoImpl(
            application = get(),
            getLocationPermissionUseCase = get(),
            locationServicesState = get(),
            checkBluetoothAdapterUseCase = get(),
        )
    }
    // SystemSettingsInfoImpl resolves its locationServicesState through this binding, so it gets a
    // fresh LocationServicesStateImpl each time.
    factory<LocationServicesState> {
        LocationServicesStateImpl(
            getLocationServicesUseCase = get(),
        )
    }
    single { DisplayedDevicesMapper(get()) }
    // Resolving the view model requires a Destination.DevicesScreen parameter. Its mode and
    // measurementInfo are passed in directly. The other constructor arguments come from get(), so
    // each one must have a binding when the view model is created.
    viewModel<DevicesViewModel> { (screen: Destination.DevicesScreen) ->
        DevicesViewModelImpl(
            operationMode = screen.mode,
            navigation = get(),
            measurementInfo = screen.measurementInfo,
            systemSettingsInfo = get(),
            iglooScanner = get(),
            igloo = get(),
            displayedDevicesMapper = get(),
            getLastUsedDeviceUseCase = get(),
            saveDeviceUseCase = get(),
        )
    }
}
