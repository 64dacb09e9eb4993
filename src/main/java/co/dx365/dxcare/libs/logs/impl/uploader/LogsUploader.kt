/*
 * Suspending log upload that reports overall success as a Boolean.
 */
package co.dx365.dxcare.libs.logs.impl.uploader

internal interface LogsUploader {
  suspend fun uploadLogs(): Boolean
}
