/*
 * Names each screen; a Destination subtype passes one to its constructor, and Navigation.goBackTo
 * takes one as its target.
 */
package co.dx365.dxcare.navigation.api

enum class Screen {
    DEVICES,
    SETTINGS,
    SETTINGS_IGLOO,
    LICENSE_AGREEMENT,
    FIRMWARE_UPDATE,
    RELEASE_NOTES,
    NEW_MEASUREMENT,
    NEW_LIST_ASSAYS,
    MEASUREMENT,
    MULTIASSAY_RESULT,
    ABOUT,
    RESULT,
    DEVICE_ID,
    NETWORKS,
    NETWORK_CREDENTIAL,
    ONBOARDING,
    EXPORT,
    EXPORT_PDF,
    EXPORT_PREVIEW,
    RESULTS,
    RENAME_DEVICE
}
