/*
 * Lists the app's navigation targets as a sealed hierarchy. Each subtype fixes its Screen value in
 * the constructor and carries that screen's arguments as properties. Singleton objects serve
 * screens that need no input, and data classes serve screens that do. Because the base class is
 * Serializable, every property of a data subtype must be serializable too, or serializing the
 * destination fails.
 */
package co.dx365.dxcare.navigation.api

import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.data.version.Version
import co.dx365.dxcare.core.domain.firmware.CurrentFirmwareInfo
import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import java.io.Serializable

sealed class Destination(val screen: Screen) : Serializable {

    // region [INITIALIZATION]
    object OnboardingScreen : Destination(Screen.ONBOARDING)
    // endregion

    // region [CURRENT USE]
    object ResultsScreen : Destination(Screen.RESULTS)
    object ExportScreen : Destination(Screen.EXPORT)

    /**
     * Takes any MeasurementResult, while ResultScreen and MultiAssayScreen each require one
     * specific subtype.
     */
    data class ExportPdfScreen(val result: MeasurementResult) :  Destination(Screen.EXPORT_PDF)

    /**
     * The two URIs are plain strings, which keeps this class serializable, since android.net.Uri
     * is not Serializable.
     */
    data class ExportPreviewScreen(
        val comment: String,
        val htmlUriString: String,
        val xlsUriString: String
    ) :  Destination(Screen.EXPORT_PREVIEW)

    /**
     * measurementInfo is optional and defaults to null, so a destination can be built from mode
     * alone.
     */
    data class DevicesScreen(
        val mode: OperationMode,
        val measurementInfo: MeasurementInfo? = null
    ) : Destination(Screen.DEVICES) {

        enum class OperationMode {
            NEW_MEASUREMENT,
            DEVICE_SETTINGS,
        }
    }

    object SettingsScreen : Destination(Screen.SETTINGS)
    object LicenseAgreementScreen : Destination(Screen.LICENSE_AGREEMENT)
    /**
     * newFirmware may be null while current firmware info is always required.
     */
    data class FirmwareUpdateScreen(val currentFirmware: CurrentFirmwareInfo, val newFirmware: NewFirmwareInfo?) : Destination(Screen.FIRMWARE_UPDATE)
    data class ReleaseNotesScreen(val text: LocalizedString) : Destination(Screen.RELEASE_NOTES)
    data class NewMeasurementScreen(val measurementInfo: MeasurementInfo? = null) :  Destination(Screen.NEW_MEASUREMENT)
    data class NewListAssaysScreen(val measurementInfo: List<MeasurementInfo>) :  Destination(Screen.NEW_LIST_ASSAYS)

    data class MeasurementScreen(val measurementInfo: MeasurementInfo) :  Destination(Screen.MEASUREMENT)

    object SettingIglooScreen : Destination(Screen.SETTINGS_IGLOO)

    data class AboutScreen(val version: Version) :  Destination(Screen.ABOUT)

    data class ResultScreen(val assayResult: MeasurementResult.SingleAssayResult) :  Destination(Screen.RESULT)

    data class MultiAssayScreen(val assayResult: MeasurementResult.MultipleAssayResult) : Destination(Screen.MULTIASSAY_RESULT)



    data class DeviceIdScreen(val deviceId: String) : Destination(Screen.DEVICE_ID)

    object NetworksScreen : Destination(Screen.NETWORKS)


    data class NetworkCredentialScreen(
        val ssid: String,
        val password: String,
    ) : Destination(Screen.NETWORK_CREDENTIAL)

    object RenameDeviceScreen : Destination(Screen.RENAME_DEVICE)

    // endregion
}

/**
 * A string constant shared by callers that store or read a Destination under one name.
 */
const val DESTINATION_KEY: String = "DESTINATION_KEY"
