/*
 * Exposes release notes to display and a back handler for the notes screen.
 */
package co.dx365.dxcare.feature.firmware_update.domain

import androidx.lifecycle.ViewModel

import co.dx365.dxcare.core.data.locale.LocalizedString

abstract class ReleaseNotesViewModel : ViewModel() {
    abstract val releaseNotes: LocalizedString
    abstract fun onBackPressed()
}
