/*
 * Koin module that wires the firmware update feature: manifest storage and download, use cases
 * that download, upload and install firmware, shared auto-update and watcher singletons, and two
 * screen view models. Update state is shared through singletons. One ManifestStore, one
 * UpdateInteractorHolder and one UpdateResultEmitterImpl are injected into every consumer. Use
 * cases are factories, so each resolution builds a new instance. The holder creates
 * UpdateInteractorImpl objects on demand through a lambda. Both view models need their navigation
 * destination passed in as a definition parameter.
 */
package co.dx365.dxcare.feature.firmware_update

import co.dx365.dxcare.feature.firmware_update.data.ManifestDownloadScheduler
import co.dx365.dxcare.feature.firmware_update.data.ManifestDownloader
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.feature.firmware_update.data.ManifestStoreImpl
import co.dx365.dxcare.feature.firmware_update.domain.FirmwareUpdateViewModel
import co.dx365.dxcare.feature.firmware_update.domain.FirmwareUpdateViewModelImpl
import co.dx365.dxcare.feature.firmware_update.domain.ReleaseNotesViewModel
import co.dx365.dxcare.feature.firmware_update.domain.ReleaseNotesViewModelImpl
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateInteractorHolder
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateInteractorHolderImpl
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateInteractorImpl
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateResultEmitterImpl
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatusProducer
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatusSource
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateWatcher
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateWatcherIml
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdateInteractor
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdateInteractorImpl
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdater
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadFirmwareManifestUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadFirmwareManifestUseCaseImpl
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadFirmwareUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.GetNewFirmwareInfoUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.GetNewFirmwareInfoUseCaseImpl
import co.dx365.dxcare.feature.firmware_update.domain.usecases.RestartAndInstallUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.UploadFirmwareUseCase
import co.dx365.dxcare.libs.storage.KeyValueStorage
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.igloo.service.Igloo
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import io.ktor.client.HttpClient
import java.io.File
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module

val koinFirmwareUpdate = module {

    // A single instance, so the auto-update interactor, the new-firmware-info use case and the
    // watcher all receive the same store.
    single<ManifestStore> { ManifestStoreImpl() }

    factory { ManifestDownloader(httpClient = get<HttpClient>()) }
    factory { ManifestDownloadScheduler(workManager = get<WorkManager>()) }
    factory<DownloadFirmwareManifestUseCase> { DownloadFirmwareManifestUseCaseImpl(
        downloadScheduler = get<ManifestDownloadScheduler>(),
        appLifecycleOwner = get<LifecycleOwner>()
    ) }
    // The fileCreator lambda creates a new temporary file in the app cache directory on every
    // call. Its name has the given prefix, a generated middle part and a .tar suffix, so separate
    // downloads get separate files.
    factory {
        DownloadFirmwareUseCase(
            fileCreator = { File.createTempFile("igloo_fw_update", ".tar", androidApplication().cacheDir) },
            httpClient = get<HttpClient>()
        )
    }
    factory { UploadFirmwareUseCase(igloo = get<Igloo>()) }
    factory<GetNewFirmwareInfoUseCase> { GetNewFirmwareInfoUseCaseImpl(manifestStore = get<ManifestStore>()) }
    factory { RestartAndInstallUseCase(igloo = get<Igloo>()) }

    // One instance is bound to both AutoUpdateInteractor and AutoUpdater, so either type resolves
    // to the same object. It depends on UpdateInteractorHolder, which is declared further down;
    // Koin resolves dependencies when an instance is created, not in declaration order.
    single {
        AutoUpdateInteractorImpl(
            get<Igloo>(),
            get<ManifestStore>(),
            get<GetNewFirmwareInfoUseCase>(),
            get<UpdateInteractorHolder>()
        )
    } binds arrayOf(AutoUpdateInteractor::class, AutoUpdater::class)

    // The get calls inside buildInteractor run each time the lambda is invoked. Every interactor
    // it builds therefore gets fresh factory use cases but the singleton status producer. Its
    // firmware infos and device come from the lambda arguments.
    single<UpdateInteractorHolder> {
        UpdateInteractorHolderImpl(
            buildInteractor = { newFirmwareInfo, currentFirmwareInfo, iglooDevice ->
                UpdateInteractorImpl(
                    downloadFirmware = get<DownloadFirmwareUseCase>(),
                    uploadFirmware = get<UploadFirmwareUseCase>(),
                    restartAndInstall = get<RestartAndInstallUseCase>(),
                    updateStatusProducer = get<UpdateStatusProducer>(),
                    currentFirmwareInfo = currentFirmwareInfo,
                    firmwareInfo = newFirmwareInfo,
                    iglooDevice = iglooDevice
                )
            },
            igloo = get<Igloo>()
        )
    }

    // A single emitter is bound to both interfaces. Status written through UpdateStatusProducer by
    // interactors and the watcher is therefore read through UpdateStatusSource by the view model.
    // Separate definitions would give each side its own object.
    single { UpdateResultEmitterImpl() } binds arrayOf(UpdateStatusSource::class, UpdateStatusProducer::class)

    single<UpdateWatcher> {
        UpdateWatcherIml(
            get<Igloo>(),
            get<KeyValueStorage>(),
            get<ManifestStore>(),
            get<UpdateStatusProducer>()
        )
    }

    // The caller must supply a Destination.FirmwareUpdateScreen as a definition parameter. Its
    // current and new firmware are copied into the view model, alongside the shared holder, status
    // source and auto-update interactor.
    viewModel<FirmwareUpdateViewModel> { (destination: Destination.FirmwareUpdateScreen) ->
        FirmwareUpdateViewModelImpl(
            currentFirmwareInfo = destination.currentFirmware,
            newFirmwareInfo = destination.newFirmware,
            navigation = get<Navigation>(),
            updateInteractorHolder = get<UpdateInteractorHolder>(),
            updateStatusSource = get<UpdateStatusSource>(),
            autoUpdateInteractor = get<AutoUpdateInteractor>()
        )
    }

    // Needs a Destination.ReleaseNotesScreen parameter, whose text becomes the release notes
    // shown.
    viewModel<ReleaseNotesViewModel> { (destination: Destination.ReleaseNotesScreen) ->
        ReleaseNotesViewModelImpl(
            releaseNotes = destination.text,
            navigation = get<Navigation>()
        )
    }
}
