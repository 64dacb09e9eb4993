/*
 * Declares a suspending upload of a stream into a named S3 bucket.
 */
package co.dx365.dxcare.libs.logs.dx.domain.uploader

import java.io.InputStream

interface AwsS3FileUploader {
    suspend fun upload(bucket: String, fileName: String, streamToUpload: InputStream): Boolean
}
