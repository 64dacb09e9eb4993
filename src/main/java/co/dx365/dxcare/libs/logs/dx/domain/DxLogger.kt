/*
 * Declares one call that records an event, stamped now unless given.
 */
package co.dx365.dxcare.libs.logs.dx.domain

import java.time.ZonedDateTime

/**
 * Stores log events for upload.
 */
interface DxLogger {
    fun logEvent(event: DxLogEvent, timestamp: ZonedDateTime = ZonedDateTime.now())
}
