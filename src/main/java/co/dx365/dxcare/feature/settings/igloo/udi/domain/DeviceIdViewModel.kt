/*
 * A contract for the device id screen: a fixed id plus handlers for copy and back.
 */
package co.dx365.dxcare.feature.settings.igloo.udi.domain

import androidx.lifecycle.ViewModel

/**
 * Shows the reader's device id and copies it.
 */
abstract class DeviceIdViewModel : ViewModel() {
    abstract val deviceId: String
    abstract fun onCopyClicked()
    abstract fun onBackClicked()
}
