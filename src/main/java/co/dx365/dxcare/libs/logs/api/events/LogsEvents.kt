/*
 * Defines the log-upload events, which record the start and end of moving logs to the cloud,
 * either from a device identified by iglooUDI or from an application identified by applicationId.
 * Each event builds its attributes map from a fixed source type plus a one-entry identity map, and
 * the companion factories choose the source type so that it always matches the identity key.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger

sealed class LogsEvents : Logger.LoggableEvent {
    override val severity: Logger.Severity = Logger.Severity.INFO
    /**
     * Subclasses override this default with their own maps.
     */
    override val attributes: Map<String, String> = emptyMap()

    data class UploadStarted(
        private val sourceType: LogsSourceType,
        private val id: Map<String, String>
    ) : LogsEvents() {
        override val eventCode: String = "START_UPLOAD_LOGS_TO_CLOUD"
        // Map plus lets id's entries win on a key clash; the factories add only iglooUDI or
        // applicationId, so nothing is lost. fromDevice("X") gives {sourceType=igloo, iglooUDI=X}.
        override val attributes = mapOf(
            "sourceType" to sourceType.value
        ) + id

        companion object {
            fun fromDevice(
                iglooUDI: String
            ): UploadStarted = UploadStarted(
                LogsSourceType.IGLOO,
                mapOf("iglooUDI" to iglooUDI)
            )

            fun fromApp(
                applicationId: String
            ): UploadStarted = UploadStarted(
                LogsSourceType.APPLICATION,
                mapOf("applicationId" to applicationId)
            )
        }
    }

    data class UploadFinished(
        private val sourceType: LogsSourceType,
        private val id: Map<String, String>,
        private val fileName: String,
        private val statusType: UploadStatusType
    ) : LogsEvents() {
        override val eventCode: String = "FINISH_UPLOAD_LOGS_TO_CLOUD"
        override val attributes = mapOf(
            "sourceType" to sourceType.value,
            "fileName" to fileName,
            "statusType" to statusType.value
        ) + id

        /**
         * Both factories turn isSuccess into statusType, so true gives UploadStatusType.SUCCESS
         * and false gives FAIL.
         */
        companion object {
            fun fromDevice(
                iglooUDI: String,
                fileName: String,
                isSuccess: Boolean
            ): UploadFinished = UploadFinished(
                sourceType = LogsSourceType.IGLOO,
                id = mapOf("iglooUDI" to iglooUDI),
                fileName = fileName,
                statusType = if (isSuccess) UploadStatusType.SUCCESS else UploadStatusType.FAIL
            )

            fun fromApp(
                applicationId: String,
                fileName: String,
                isSuccess: Boolean
            ): UploadFinished = UploadFinished(
                sourceType = LogsSourceType.APPLICATION,
                id = mapOf("applicationId" to applicationId),
                fileName = fileName,
                statusType = if (isSuccess) UploadStatusType.SUCCESS else UploadStatusType.FAIL
            )
        }
    }
}
