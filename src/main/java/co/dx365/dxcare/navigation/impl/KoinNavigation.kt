/*
 * Declares a Koin module for the navigation layer: one shared NavigationImpl, two use cases built
 * on request, and the main activity's view model assembled from them. Its firmware-update,
 * analytics, storage, upload-scheduler and Igloo dependencies are not declared here, so other
 * loaded modules must provide them.
 */
package co.dx365.dxcare.navigation.impl

import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatusSource
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateWatcher
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdater
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadFirmwareManifestUseCase
import co.dx365.dxcare.feature.onboarding.domain.TermsAgreementInteractor
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.logs.api.logger.LogsUploadScheduler
import co.dx365.dxcare.libs.results.upload.api.ResultsUploadScheduler
import co.dx365.dxcare.libs.storage.KeyValueStorage
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.impl.domain.GetStartDestinationUseCase
import co.dx365.dxcare.navigation.impl.domain.MainActivityViewModel
import co.dx365.dxcare.navigation.impl.domain.MainActivityViewModelImpl
import co.dx365.dxcare.navigation.impl.domain.NavigationCommandsSource
import co.dx365.dxcare.navigation.impl.domain.NavigationImpl
import co.dx365.dxcare.navigation.impl.domain.TrackOnAppStartedUseCase
import co.dx365.igloo.service.Igloo
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

val koinNavigation = module {
    // Through bind, this one singleton answers requests for both Navigation and
    // NavigationCommandsSource.
    single<Navigation> { NavigationImpl() } bind NavigationCommandsSource::class

    // factory builds a new instance on every get, so each view model creation receives fresh use
    // case objects.
    factory { TrackOnAppStartedUseCase(get<DxAnalytic>(), get<KeyValueStorage>()) }
    factory { GetStartDestinationUseCase(get<TermsAgreementInteractor>()) }

    // The constructor receives the same singleton twice, as NavigationCommandsSource and as
    // Navigation; arguments are positional, so their order must follow the constructor's
    // parameters.
    viewModel<MainActivityViewModel> {
        MainActivityViewModelImpl(
            get<AutoUpdater>(),
            get<UpdateWatcher>(),
            get<NavigationCommandsSource>(),
            get<TrackOnAppStartedUseCase>(),
            get<GetStartDestinationUseCase>(),
            get<UpdateStatusSource>(),
            get<DownloadFirmwareManifestUseCase>(),
            get<Igloo>(),
            get<LogsUploadScheduler>(),
            get<ResultsUploadScheduler>(),
            get<Navigation>()
        )
    }
}
