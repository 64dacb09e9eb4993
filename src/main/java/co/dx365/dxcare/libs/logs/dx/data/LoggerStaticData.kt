/*
 * Groups application, build and device details as plain strings; unlike LogEntry it has no
 * serialization annotations.
 */
package co.dx365.dxcare.libs.logs.dx.data

data class LoggerStaticData(
    val applicationVersion: String,
    val osVersion: String,
    val platform: String,
    val architecture: String,
    val applicationId: String,
    val applicationType: String,
    val buildType: String
)
