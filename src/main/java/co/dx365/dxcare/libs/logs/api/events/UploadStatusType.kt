/*
 * Upload outcome as a lowercase string, either success or fail.
 */
package co.dx365.dxcare.libs.logs.api.events

enum class UploadStatusType(val value: String) {
  SUCCESS("success"),
  FAIL("fail")
}
