/*
 * Registers the Koin definitions for the Igloo settings screens: four use cases as factories and
 * five view models built from them. Each view model pulls its collaborators through get(), so the
 * use cases declared here flow into the settings, rename, device-ID and color view models. Three
 * view models also take values that the caller must pass at injection time.
 */
package co.dx365.dxcare.feature.settings.igloo

import co.dx365.dxcare.feature.settings.igloo.about.domain.AboutViewModel
import co.dx365.dxcare.feature.settings.igloo.about.domain.AboutViewModelImpl
import co.dx365.dxcare.feature.settings.igloo.color.domain.ColorViewModel
import co.dx365.dxcare.feature.settings.igloo.color.domain.ColorViewModelImpl
import co.dx365.dxcare.feature.settings.igloo.color.domain.GetIndicationColorUseCase
import co.dx365.dxcare.feature.settings.igloo.name.domain.RenameDeviceUseCase
import co.dx365.dxcare.feature.settings.igloo.name.domain.RenameDeviceViewModel
import co.dx365.dxcare.feature.settings.igloo.name.domain.RenameDeviceViewModelImpl
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SetIndicationColorUseCase
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingsIglooViewModel
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingsIglooViewModelImpl
import co.dx365.dxcare.feature.settings.igloo.udi.domain.CopyToClipboardUseCase
import co.dx365.dxcare.feature.settings.igloo.udi.domain.DeviceIdViewModel
import co.dx365.dxcare.feature.settings.igloo.udi.domain.DeviceIdViewModelImpl
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val koinSettingsIgloo = module {

    // A factory builds a new instance on every resolution, so view models never share a use case
    // object.
    factory { CopyToClipboardUseCase(context = get()) }
    factory { RenameDeviceUseCase(igloo = get()) }
    factory { GetIndicationColorUseCase(igloo = get()) }
    factory { SetIndicationColorUseCase(igloo = get()) }

    // Koin throws when this view model is created if any of these dependencies has no definition
    // in a loaded module; only getIndicationColor is defined here.
    viewModel<SettingsIglooViewModel> {
        SettingsIglooViewModelImpl(
            navigation = get(),
            igloo = get(),
            receiveBatteryUpdates = get(),
            observeWiFiStates = get(),
            checkFirmwareUpdate = get(),
            updateStatusSource = get(),
            getIndicationColor = get(),
        )
    }
    // The caller must pass a Destination.AboutScreen as the first injection parameter; only its
    // version reaches the view model.
    viewModel<AboutViewModel> { (screen: Destination.AboutScreen) ->
        AboutViewModelImpl(
            version = screen.version,
            navigation = get(),
        )
    }
    // The caller must pass a Destination.DeviceIdScreen as the first injection parameter; only its
    // deviceId is used.
    viewModel<DeviceIdViewModel> { (screen: Destination.DeviceIdScreen) ->
        DeviceIdViewModelImpl(
            deviceId = screen.deviceId,
            navigation = get(),
            copyToClipboardUseCase = get(),
        )
    }
    viewModel<RenameDeviceViewModel> {
        RenameDeviceViewModelImpl(
            igloo = get(),
            navigation = get(),
            renameDevice = get(),
        )
    }

    // Koin destructures parameters by position, so the caller must pass the color list first and
    // the initial color second; swapping them fails the cast.
    viewModel<ColorViewModel> { (curr: List<BaseColor>, initColor: BaseColor) ->
        ColorViewModelImpl(
            get(),
            colors = curr,
            selected = initColor
        )
    }
}
