/*
 * Level-named helpers that wrap a message in an UnclassifiedEvent and hand it to appLogger. Each
 * level comes as a pair: one tags with the reified static type's JVM class name, the other takes
 * an explicit tag. Fatal, Error and Warning wrap the message in a new Exception with the optional
 * cause chained, so a stack trace exists even when cause is null. Fatal and Error also pass the
 * code "APP_ERROR". Info, Debug and Trace pass the cause as given, possibly null.
 */
package co.dx365.dxcare.libs.logs.api

import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent

/**
 * Being inline, the new Exception's top stack frame is the calling method.
 */
inline fun <reified T: Any> T.logFatal(message: String, cause: Throwable? = null) {
    appLogger.logEvent(T::class.java.name, UnclassifiedEvent.Fatal("APP_ERROR", message, Exception(message, cause)))
}

/**
 * Not inline, so the new Exception's top frame is this function rather than its caller.
 */
fun <T : Any> T.logFatal(tag: String, message: String, cause: Throwable? = null) {
    appLogger.logEvent(tag, UnclassifiedEvent.Fatal("APP_ERROR", message, Exception(message, cause)))
}

inline fun <reified T: Any> T.logError(message: String, cause: Throwable? = null) {
    appLogger.logEvent(T::class.java.name, UnclassifiedEvent.Error("APP_ERROR", message, Exception(message, cause)))
}

fun <T : Any> T.logError(tag: String, message: String, cause: Throwable? = null) {
    appLogger.logEvent(tag, UnclassifiedEvent.Error("APP_ERROR", message, Exception(message, cause)))
}

inline fun <reified T: Any> T.logWarning(message: String, cause: Throwable? = null) {
    appLogger.logEvent(T::class.java.name, UnclassifiedEvent.Warning(message, Exception(message, cause)))
}

fun <T : Any> T.logWarning(tag: String, message: String, cause: Throwable? = null) {
    appLogger.logEvent(tag, UnclassifiedEvent.Warning(message, Exception(message, cause)))
}

inline fun <reified T: Any> T.logInfo(message: String, cause: Throwable? = null) {
    appLogger.logEvent(T::class.java.name, UnclassifiedEvent.Info(message, cause))
}

fun <T : Any> T.logInfo(tag: String, message: String, cause: Throwable? = null) {
    appLogger.logEvent(tag, UnclassifiedEvent.Info(message, cause))
}

inline fun <reified T: Any> T.logDebug(message: String, cause: Throwable? = null) {
    appLogger.logEvent(T::class.java.name, UnclassifiedEvent.Debug(message, cause))
}

fun <T : Any> T.logDebug(tag: String, message: String, cause: Throwable? = null) {
    appLogger.logEvent(tag, UnclassifiedEvent.Debug(message, cause))
}

inline fun <reified T: Any> T.logTrace(message: String, cause: Throwable? = null) {
    appLogger.logEvent(T::class.java.name, UnclassifiedEvent.Trace(message, cause))
}

fun <T : Any> T.logTrace(tag: String, message: String, cause: Throwable? = null) {
    appLogger.logEvent(tag, UnclassifiedEvent.Trace(message, cause))
}

/**
 * Gives the same tag the reified helpers use. For a nested class the name contains '$', as in
 * "pkg.Outer$Inner".
 */
inline fun <reified T: Any> T.defaultTag(): String {
    return T::class.java.name
}
