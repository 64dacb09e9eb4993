/*
 * Defines the contract for a license screen's state and actions.
 */
package co.dx365.dxcare.feature.settings.license.domain

import androidx.lifecycle.ViewModel

abstract class LicenseViewModel : ViewModel() {
    abstract val licenseText: String
    abstract fun onBackClicked()
}
