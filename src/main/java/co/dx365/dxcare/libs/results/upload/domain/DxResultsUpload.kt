/*
 * Entry point for reporting a result event; the timestamp defaults to call time.
 */
package co.dx365.dxcare.libs.results.upload.domain

import java.time.ZonedDateTime

interface DxResultsUpload {
    fun resultEvent(event: DxResultUploadEvent, timestamp: ZonedDateTime = ZonedDateTime.now())

}
