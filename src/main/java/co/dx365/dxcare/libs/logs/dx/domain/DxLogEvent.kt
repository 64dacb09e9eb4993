/*
 * Holds one log event: level, component, code and string attributes.
 */
package co.dx365.dxcare.libs.logs.dx.domain

data class DxLogEvent(
    val level: String,
    val component: String,
    val code: String,
    val attributes: Map<String, String>,
)
