/*
 * Enumerates app screens, each with a distinct lowercase snake_case tag. DxEvent.ScreenView takes
 * its screenTag as a plain String, so nothing in its type ties it to these constants.
 */
package co.dx365.dxcare.libs.analytics.data

/**
 * Tags often differ from the constant names: DEVICES_FRAGMENT is devices_list and
 * MEASUREMENT_RESULT_FRAGMENT is measurement_assay. Match logged data by tag, not by constant
 * name.
 */
enum class ModuleName(val tag: String) {
    RESULTS_FRAGMENT("results"),
    SETTINGS_FRAGMENT("settings"),
    IGLOO_SETTINGS_FRAGMENT("igloo_settings"),
    LICENSE_AGREEMENT_FRAGMENT("license_agreement"),
    ABOUT_FRAGMENT("about"),
    FIRMWARE_UPDATE_FRAGMENT("firmware_update"),
    RELEASE_NOTES_FRAGMENT("release_notes"),
    DEVICES_FRAGMENT("devices_list"),
    DEVICE_ID_FRAGMENT("device_id"),
    MEASUREMENT_RESULT_FRAGMENT("measurement_assay"),
    MEASUREMENT_MULTIASSAY_RESULT_FRAGMENT("measurement_multiassay"),
    MEASUREMENT_NEW_LIST_ASSAYS_FRAGMENT("measurement_new_list_assay"),
    EXPORT_RESULT_FRAGMENT("measurement_export"),
    EXPORT_RESULT_FRAGMENT_XLSX("measurement_export_xlsx"),
    EXPORT_RESULT_FRAGMENT_CALENDAR("measurement_export_calendar"),
    EXPORT_RESULT_FRAGMENT_PREVIEW("measurement_export_preview"),
    MEASUREMENT_PROGRESS_FRAGMENT("measurement_progress"),
    NEW_MEASUREMENT_FRAGMENT("new_measurement_form"),
    ONBOARDING("onboarding"),
    WIFI("wifi"),
    RENAME_DEVICE_FRAGMENT("rename_device")
}
