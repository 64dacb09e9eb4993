/*
 * Sealed title variants: Preparing and Started carry data, while Empty and Error are stateless
 * singletons.
 */
package co.dx365.dxcare.features.measurement.process.domain

sealed class TitleState {
    data class Preparing(val canGoBack: Boolean) : TitleState()
    data class Started(val patientId: String) : TitleState()
    object Empty : TitleState()
    object Error : TitleState()
}
