/*
 * Fans each event out to every wrapped logger.
 */
package co.dx365.dxcare.libs.logs.impl.loggers

import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent

class CompositeLogger(
    private val loggers: List<Logger>
): Logger {

    override fun logEvent(tag: String, event: LoggableEvent) {
        // Loggers are called in list order, and an empty list drops the event.
        loggers.forEach { logger ->
            logger.logEvent(tag, event)
        }
    }
}
