package co.dx365.dxcare.libs.results.upload.impl.uploader

/**
 * Uploads pending results in one call and reports a single overall outcome.
 */
interface ResultsUploader {
    /**
     * Returns true if all tests were successfully uploaded
     */
    suspend fun uploadResults(): Boolean
}
