/*
 * Firmware download and upload lifecycle events share INFO severity through the sealed parent, and
 * each variant sets its own event code. Only the download start carries data: the device
 * identifier, the version transition and the source.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO

sealed class FirmwareEvents : LoggableEvent {

    override val severity = INFO

    /**
     * An empty default used by the three singleton events; DownloadStarted replaces it with its
     * own map.
     */
    override val attributes = mapOf<String, String>()

    object DownloadFinished: FirmwareEvents() {
        override val eventCode = "FINISH_DOWNLOAD_FIRMWARE"
    }

    object UploadFinish: FirmwareEvents() {
        override val eventCode = "FINISH_UPLOAD_FIRMWARE"
    }

    object UploadStarted: FirmwareEvents() {
        override val eventCode = "START_UPLOAD_FIRMWARE"
    }

    data class DownloadStarted(private val iglooUDI: String, private val oldVersion: String, private val newVersion: String, private val source: String): FirmwareEvents() {
        override val eventCode = "START_DOWNLOAD_FIRMWARE"

        /**
         * The keys match the constructor parameter names, giving four attributes per event.
         */
        override val attributes = mapOf(
            "iglooUDI" to iglooUDI,
            "oldVersion" to oldVersion,
            "newVersion" to newVersion,
            "source" to source
        )
    }

}
