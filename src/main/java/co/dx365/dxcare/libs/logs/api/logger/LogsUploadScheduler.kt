/*
 * One call with no arguments and no result, so callers cannot see whether the upload ran.
 */
package co.dx365.dxcare.libs.logs.api.logger

/**
 * Queues an upload of the stored logs.
 */
interface LogsUploadScheduler {
    fun scheduleLogsUpload()
}
