/*
 * Serializable record of operating system version, platform and architecture, nested inside
 * SystemInfo.
 */
package co.dx365.dxcare.libs.logs.dx.data

import kotlinx.serialization.Serializable

@Serializable
data class OsInfo(
    val version: String,
    val platform: String,
    val architecture: String
)
