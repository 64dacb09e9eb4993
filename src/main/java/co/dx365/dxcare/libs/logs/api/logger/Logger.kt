/*
 * Declares a logging contract where callers pass a tag and an event carrying a code, a severity
 * and string attributes.
 */
package co.dx365.dxcare.libs.logs.api.logger

interface Logger {
    enum class Severity {
        FATAL,
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        TRACE
    }

    interface LoggableEvent {
        val eventCode: String
        val severity: Severity
        val attributes: Map<String,String>
    }

    fun logEvent(tag: String, event: LoggableEvent)
}
