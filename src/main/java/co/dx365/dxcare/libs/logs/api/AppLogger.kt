/*
 * Holds the shared, reassignable logger, initially DefaultLogger, that the logging extensions
 * call.
 */
package co.dx365.dxcare.libs.logs.api

import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.impl.loggers.DefaultLogger

var appLogger: Logger = DefaultLogger
