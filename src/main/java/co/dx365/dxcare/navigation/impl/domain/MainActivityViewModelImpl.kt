/*
 * Wires the main activity's view model to background work and navigation. Construction schedules
 * log and result uploads, starts auto-update and update watching, binds the navigation command
 * stream and records app-start analytics. Afterwards, start downloads the firmware manifest and
 * stop schedules another log upload. Clearing the view model disconnects the Igloo service.
 */
package co.dx365.dxcare.navigation.impl.domain

import androidx.lifecycle.viewModelScope

import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatus
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatusSource
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateWatcher
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdater
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadFirmwareManifestUseCase
import co.dx365.dxcare.libs.logs.api.logger.LogsUploadScheduler
import co.dx365.dxcare.libs.results.upload.api.ResultsUploadScheduler
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.igloo.service.Igloo

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class MainActivityViewModelImpl(
    autoUpdater: AutoUpdater,
    updateWatcher: UpdateWatcher,
    navigationCommandsSource: NavigationCommandsSource,
    trackOnAppStartedUseCase: TrackOnAppStartedUseCase,
    getStartDestination: GetStartDestinationUseCase,
    private val updateStatusSource: UpdateStatusSource,
    private val downloadFirmwareManifest: DownloadFirmwareManifestUseCase,
    private val igloo: Igloo,
    private val logsUploadScheduler: LogsUploadScheduler,
    private val resultsUploadScheduler: ResultsUploadScheduler,
    private val navigation: Navigation,
) : MainActivityViewModel() {

    /**
     * Evaluated on first read rather than at construction, so the terms check runs when the
     * activity first asks for it and the result is then cached.
     */
    override val startDestination by lazy { getStartDestination() }

    override val navigationCommands: Flow<NavigationCommand>

    init {
        uploadLogs()
        autoUpdater.start()
        updateWatcher.watch()
        uploadResults()
        // Assigned here because the property is declared without an initializer, so init must set
        // it before any collector reads it.
        navigationCommands = navigationCommandsSource.source
        trackOnAppStartedUseCase.trackAppStarted()
    }

    /**
     * A getter, so each read returns the source's current flow rather than one captured at
     * construction.
     */
    override val updateStatusFlow: Flow<UpdateStatus> get() = updateStatusSource.statusFlow

    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled here, so the disconnect runs outside its job.
        viewModelScope.launch(NonCancellable) {
            igloo.disconnect()
        }
    }

    override fun onStart() {
        downloadFirmwareManifest()
    }

    override fun onStop() {
        uploadLogs()
    }

    override fun onReleaseNotesClicked(releaseNotes: LocalizedString) {
        navigation.forwardTo(Destination.ReleaseNotesScreen(releaseNotes))
    }

    private fun uploadLogs() {
        logsUploadScheduler.scheduleLogsUpload()
    }

    private fun uploadResults() {
        resultsUploadScheduler.scheduleResultsUpload()
    }
}
