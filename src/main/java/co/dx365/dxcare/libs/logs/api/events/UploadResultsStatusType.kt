/*
 * Upload outcome whose value becomes the statusType log attribute.
 */
package co.dx365.dxcare.libs.logs.api.events

enum class UploadResultsStatusType(val value: String) {
  SUCCESS("success"),
  FAIL("fail")
}
