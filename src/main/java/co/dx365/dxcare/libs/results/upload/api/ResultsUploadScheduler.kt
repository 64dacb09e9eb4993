/*
 * Takes no arguments and returns nothing, so callers learn no outcome.
 */
package co.dx365.dxcare.libs.results.upload.api

/**
 * Queues an upload of the stored results.
 */
interface ResultsUploadScheduler {
    fun scheduleResultsUpload()
}
