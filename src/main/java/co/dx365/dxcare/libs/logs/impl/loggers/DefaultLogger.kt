/*
 * Prints each event to standard output in a tag-prefixed form.
 */
package co.dx365.dxcare.libs.logs.impl.loggers

import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent

/**
 * Default application [Logger] realization.
 */
object DefaultLogger : Logger {

    override fun logEvent(tag: String, event: LoggableEvent) {
        // Example: tag "Net" gives "[Net] Event with code ... occurred".
        println("[$tag] ${event.asMessage()}")
    }
}
