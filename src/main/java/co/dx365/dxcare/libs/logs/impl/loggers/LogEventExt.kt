package co.dx365.dxcare.libs.logs.impl.loggers

import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent

/**
 * Format [LoggableEvent] data to [String] for future log.
 */
fun LoggableEvent.asMessage(): String =
    "Event with code $eventCode and attributes: $attributes occurred"
