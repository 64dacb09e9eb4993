/*
 * Sets the global appLogger, either to a fixed Firebase-plus-Logcat composite or to a supplied
 * Logger.
 */
package co.dx365.dxcare.libs.logs.impl

import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.impl.loggers.CompositeLogger
import co.dx365.dxcare.libs.logs.impl.loggers.FirebaseLogger
import co.dx365.dxcare.libs.logs.impl.loggers.LogcatLogger

fun installDiIndependentLogger() {
    // Events reach FirebaseLogger first, then LogcatLogger.
    appLogger = CompositeLogger(listOf(FirebaseLogger, LogcatLogger))
}

fun installLogger(logger: Logger) {
    appLogger = logger
}
