/*
 * Writes events to Android Logcat at a priority matched to their severity. isDebug is fixed to
 * false, so logEvent returns before doing anything. If isDebug were true, unclassified events
 * would use their own message and cause, while other events would be formatted with asMessage()
 * and carry no throwable.
 */
package co.dx365.dxcare.libs.logs.impl.loggers

import android.util.Log
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.DEBUG
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.ERROR
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.FATAL
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.TRACE
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.WARNING
import co.dx365.dxcore.utils.exhaustive

/**
 * [Logcat] realization of [Logger].
 */
object LogcatLogger : Logger {

    // Logcat output stays off
    private val isDebug by lazy {
        // Because this is false, every call to logEvent exits at the guard.
        false
    }

    override fun logEvent(tag: String, event: LoggableEvent) {
        // Logs only in debug environment
        if (!isDebug) return

        // Only UnclassifiedEvent supplies a throwable, while coded events pass null.
        val (message, throwable) = when (event) {
            is UnclassifiedEvent -> event.message to event.cause
            else -> event.asMessage() to null
        }

        when (event.severity) {
            // FATAL uses Log.wtf, and the other severities map one to one onto e, w, i, d and v.
            FATAL -> Log.wtf(tag, message, throwable)

            ERROR -> Log.e(tag, message, throwable)
            WARNING -> Log.w(tag, message, throwable)
            INFO -> Log.i(tag, message, throwable)
            DEBUG -> Log.d(tag, message, throwable)
            TRACE -> Log.v(tag, message, throwable)
        }.exhaustive
    }
}
