/*
 * Extension functions that forward a Logger.LoggableEvent to appLogger under a tag.
 */
package co.dx365.dxcare.libs.logs.api

import co.dx365.dxcare.libs.logs.api.logger.Logger

/**
 * The tag is the JVM name of the static type T, not the receiver's runtime class.
 */
inline fun <reified T: Any> T.logEvent(event: Logger.LoggableEvent) {
    appLogger.logEvent(T::class.java.name, event)
}

fun <T : Any> T.logEvent(tag: String, event: Logger.LoggableEvent) {
    appLogger.logEvent(tag, event)
}
