/*
 * Serves release notes given at construction and turns a back press into a step back in
 * navigation.
 */
package co.dx365.dxcare.feature.firmware_update.domain

import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.navigation.api.Navigation

class ReleaseNotesViewModelImpl(
    override val releaseNotes: LocalizedString,
    private val navigation: Navigation
) : ReleaseNotesViewModel() {

    override fun onBackPressed() {
        navigation.goBack()
    }
}
