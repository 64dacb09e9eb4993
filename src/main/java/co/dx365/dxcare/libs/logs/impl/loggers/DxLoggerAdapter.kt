/*
 * Translates Logger events into DxLogEvent records for a DxLogger, mapping severity to a text
 * level, the tag to the component, and copying the event code and attributes.
 */
package co.dx365.dxcare.libs.logs.impl.loggers

import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.DEBUG
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.ERROR
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.FATAL
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.TRACE
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.WARNING
import co.dx365.dxcare.libs.logs.dx.domain.DxLogEvent
import co.dx365.dxcare.libs.logs.dx.domain.DxLogger

class DxLoggerAdapter(
    val logger: DxLogger
) : Logger {

    /**
     * The lazy block always returns true, so the release filter below is always active.
     */
    private val isRelease by lazy {
        // always true
        true
    }

    override fun logEvent(tag: String, event: LoggableEvent) {
        // Severities that compare below INFO, such as DEBUG and TRACE, are dropped before they
        // reach the DxLogger.
        if (isRelease && event.severity < INFO) return
        logger.logEvent(
            DxLogEvent(
                level = event.severity.asDxLevel(),
                component = tag,
                code = event.eventCode,
                attributes = event.attributes
            )
        )
    }
}

internal fun Logger.Severity.asDxLevel() = when (this) {
    FATAL -> "FATAL"
    ERROR -> "ERROR"
    // WARNING is the only level whose text differs from its enum name.
    WARNING -> "WARN"
    INFO -> "INFO"
    DEBUG -> "DEBUG"
    TRACE -> "TRACE"
}
