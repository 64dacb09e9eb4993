/*
 * Defines the user actions the new-measurement screen sends. Each carries its input, such as a
 * typed or scanned patient ID, a chosen age or a raw QR string.
 */
package co.dx365.dxcare.features.measurement.new_.domain

sealed class Action {
    sealed class ByUser : Action() {
        data class OnPatientIdUpdated(val patientId: String) : ByUser()
        data class OnPatientQRIdUpdated(val patientId: String) : ByUser()
        data class OnEmployeeNameUpdated(val name: String) : ByUser()
        /**
         * Patient age and sex may be null here. The incubation flag can never be null.
         */
        data class OnContinueClicked(
            val patientAge: Int?,
            val isMale: Boolean?,
            val isIncubationRequired: Boolean
        ) : ByUser()

        object OnCloseClicked : ByUser()
        object OnAgeClicked : ByUser()
        data class OnAgeSelected(val age: Int) : ByUser()

        object OnExitClicked : ByUser()
        object OnGenericErrorButtonClicked: ByUser()

        object OnScanQRCodeClicked: ByUser()
        data class QRCodeScanned(val qrcodeString: String) : ByUser()
    }
}
