/*
 * Serializable record describing the application and the operating system it runs on.
 */
package co.dx365.dxcare.libs.logs.dx.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemInfo(
    val type: String,
    @SerialName("id")val applicationId: String,
    val version: String,
    @SerialName("os")val osInfo: OsInfo
)
