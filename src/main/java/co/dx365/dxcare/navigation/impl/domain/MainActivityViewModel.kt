/*
 * Defines what the main activity relies on: a start destination, a stream of navigation commands
 * to carry out, firmware update status, and lifecycle and release-notes callbacks.
 */
package co.dx365.dxcare.navigation.impl.domain

import androidx.lifecycle.ViewModel

import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatus
import co.dx365.dxcare.navigation.api.Destination

import kotlinx.coroutines.flow.Flow

abstract class MainActivityViewModel : ViewModel() {

    /**
     * Destination the navigation starts from.
     */
    abstract val startDestination: Destination

    /**
     * Commands the UI turns into screen changes as they arrive.
     */
    abstract val navigationCommands: Flow<NavigationCommand>

    /**
     * The firmware update status
     */
    abstract val updateStatusFlow: Flow<UpdateStatus>

    abstract fun onStart()

    abstract fun onStop()

    abstract fun onReleaseNotesClicked(releaseNotes: LocalizedString)
}
