/*
 * Sends events to Firebase Crashlytics, recording FATAL, ERROR and WARNING as exceptions and INFO
 * as log lines. UnclassifiedEvent instances take a separate path that reports their own cause or
 * message. Coded events are first formatted as "[tag] " plus asMessage(). Because isRelease is
 * always true, lower severities and other unclassified kinds are dropped.
 */
package co.dx365.dxcare.libs.logs.impl.loggers

import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.api.logger.Logger.LoggableEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.ERROR
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.FATAL
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.INFO
import co.dx365.dxcare.libs.logs.api.logger.Logger.Severity.WARNING
import co.dx365.dxcore.utils.exhaustive
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * [FirebaseCrashlytics] realization of [Logger].
 */
object FirebaseLogger : Logger {

    /**
     * The Crashlytics instance is not fetched until the first event that needs it.
     */
    private val firebase by lazy {
        FirebaseCrashlytics.getInstance()
    }

    private val isRelease by lazy {
        // always true
        true
    }

    override fun logEvent(tag: String, event: LoggableEvent) {
        // UnclassifiedEvent is checked first, so its severity never reaches the coded branch
        // below.
        if (event is UnclassifiedEvent) {
            logUnclassifiedEvent(event)
            return
        }

        val message = "[$tag] ${event.asMessage()}"
        when (event.severity) {
            FATAL, ERROR, WARNING -> {
                // A new Throwable wraps the formatted message, so the recorded stack trace points
                // here.
                firebase.recordException(Throwable(message))
            }

            INFO -> firebase.log(message)

            else -> if (isRelease) return else firebase.log(message)
        }.exhaustive
    }

    /**
     * Logging events without event code and other specific information.
     */
    private fun logUnclassifiedEvent(event: UnclassifiedEvent) {
        when (event) {
            is UnclassifiedEvent.Fatal -> {
                // An attached cause is recorded as is; otherwise the message is wrapped in a new
                // Throwable.
                firebase.recordException(event.cause ?: Throwable(event.message))
            }
            is UnclassifiedEvent.Error -> {
                firebase.recordException(event.cause ?: Throwable(event.message))
            }
            is UnclassifiedEvent.Warning -> {
                firebase.recordException(event.cause ?: Throwable(event.message))
            }
            is UnclassifiedEvent.Info -> {
                // Unlike coded events, the tag is not prefixed.
                firebase.log(event.message)
            }
            else -> {
                // With isRelease always true, unclassified kinds other than these four are never
                // logged.
                if (isRelease) return
                firebase.log(event.message)
            }
        }.exhaustive
    }
}
