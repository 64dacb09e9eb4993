/*
 * Log events that mark the start and finish of uploading results to the cloud, tagged with the
 * results source. Each companion's factories pick IGLOO or APPLICATION and build a one-entry
 * identifier map under the matching key. The attributes put fixed keys first and then append that
 * map.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger

sealed class ResultsUploadEvents : Logger.LoggableEvent {
  data class UploadStarted(private val sourceType: ResultsSourceType, private val id: Map<String, String>) :
    ResultsUploadEvents() {
    companion object {
      fun fromDevice(iglooUDI: String) =
        UploadStarted(ResultsSourceType.IGLOO, mapOf("iglooUDI" to iglooUDI))

      fun fromApp(applicationId: String) =
        UploadStarted(ResultsSourceType.APPLICATION, mapOf("applicationId" to applicationId))
    }

    override val eventCode = "START_UPLOAD_RESULTS_TO_CLOUD"
    override val severity = Logger.Severity.INFO
    /**
     * Map.plus keeps the right-hand value, so a key in id would override a fixed key. For example,
     * fromDevice("U1") yields sourceType plus iglooUDI=U1.
     */
    override val attributes: Map<String, String> = mapOf("sourceType" to sourceType.value) + id
  }

  data class UploadFinished(
    private val sourceType: ResultsSourceType,
    private val id: Map<String, String>,
    private val measurementID: String,
    private val statusType: UploadResultsStatusType
  ) :
    ResultsUploadEvents() {
    companion object {
      /**
       * isSuccess true becomes statusType "success" and false becomes "fail". fromApp does the
       * same under the applicationId key.
       */
      fun fromDevice(iglooUDI: String, measurementID: String, isSuccess: Boolean) =
        UploadFinished(
          ResultsSourceType.IGLOO,
          mapOf("iglooUDI" to iglooUDI),
          measurementID,
          if (isSuccess) UploadResultsStatusType.SUCCESS else UploadResultsStatusType.FAIL
        )

      fun fromApp(applicationId: String, measurementID: String, isSuccess: Boolean) =
        UploadFinished(
          ResultsSourceType.APPLICATION,
          mapOf("applicationId" to applicationId),
          measurementID,
          if (isSuccess) UploadResultsStatusType.SUCCESS else UploadResultsStatusType.FAIL
        )
    }

    override val eventCode = "FINISH_UPLOAD_RESULTS_TO_CLOUD"
    override val severity = Logger.Severity.INFO
    override val attributes: Map<String, String> =
      mapOf(
        "sourceType" to sourceType.value,
        "measurementID" to measurementID,
        "statusType" to statusType.value
      ) + id
  }
}
