/*
 * Routes the DxLogger's own diagnostics into the general Logger as UnclassifiedEvent records.
 */
package co.dx365.dxcare.libs.logs.impl.loggers

import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.dx.domain.DxLoggerLogsReporter

internal class DxLoggerLogsReporterImpl(
    private val loggerApi: Logger
) : DxLoggerLogsReporter {
    /**
     * A null description becomes an empty message, and the error code is always "DX_LOGGER_ERROR".
     */
    override fun logError(tag: String, cause: Throwable, description: String?) {
        loggerApi.logEvent(
            tag,
            UnclassifiedEvent.Error(
                errorCode = "DX_LOGGER_ERROR",
                message = description.orEmpty(),
                cause = cause,
            ),
        )
    }

    /**
     * The info text becomes the message, with no cause attached.
     */
    override fun logInfo(tag: String, info: String) {
        loggerApi.logEvent(
            tag,
            UnclassifiedEvent.Info(info, null),
        )
    }
}
