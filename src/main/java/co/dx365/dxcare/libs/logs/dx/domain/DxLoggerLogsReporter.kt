/*
 * Reports diagnostic info text, or an error with an optional description, under a tag.
 */
package co.dx365.dxcare.libs.logs.dx.domain

interface DxLoggerLogsReporter {
    fun logInfo(
        tag: String,
        info: String,
    )

    fun logError(
        tag: String,
        cause: Throwable,
        description: String? = null,
    )
}
