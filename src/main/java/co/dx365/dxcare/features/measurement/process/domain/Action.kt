/*
 * Lists every event the measurement process can receive. Test-sequence events come from the device
 * and test flow: cartridge, metadata, incubation, result, timeout and error signals. User events
 * sit under the nested sealed ByUser. Because both hierarchies are sealed, a when over Action can
 * be exhaustive. Events without payload are singletons, while the data classes compare by their
 * payload.
 */
package co.dx365.dxcare.features.measurement.process.domain

import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.features.measurement.process.domain.interactor.MeasurementMetadata
import co.dx365.dxcare.navigation.api.transition.SharedElementAware
import co.dx365.dxcare.navigation.api.transition.sharedElementInstance

sealed class Action {
    //region TestProcess sequence actions
    object OnCartridgeRequested : Action()
    object OnCartridgeInserted : Action()
    object OnCartridgeOutside : Action()
    data class OnMetaDataReceived(val metadata: MeasurementMetadata) : Action()
    data class OnMetadataRequested(val id: String) : Action()

    object OnUploadMetadataReceived : Action()
    object OnIncubationTimeFinished : Action()
    data class OnTestResultsReceived(val result: MeasurementResult.SingleAssayResult) : Action()
    /**
     * SharedElementAware is implemented by delegation to sharedElementInstance(), as
     * OnExportClicked does.
     */
    data class OnTestMultiResultsReceived(val result: MeasurementResult.MultipleAssayResult) :
        Action(), SharedElementAware by sharedElementInstance()

    object OnControlLineInvalid : Action()
    object OnBleAdapterDisabled : Action()
    object OnTestTimeout : Action()
    object OnTestError : Action()
    object OnRedoTestError : Action()
    //endregion

    sealed class ByUser : Action() {
        object OnBackClicked : ByUser()
        object OnExitClicked : ByUser()
        object OnExitConfirmed : ByUser()
        object OnScanQRCodeClicked : ByUser()
        data class QRCodeScanned(val qrcodeString: String) : ByUser()
        object OnExportClicked : ByUser(), SharedElementAware by sharedElementInstance()

        // When user press back button in the Android system.
        object OnAndroidBackClicked : ByUser()
    }
}
