/*
 * Holds one serializable log record: system details, timestamp, level, process, code and a
 * string-keyed body.
 */
package co.dx365.dxcare.libs.logs.dx.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * id is excluded from the serialized form and decodes as 0.
 */
@Serializable
data class LogEntry(
    @SerialName("system")
    val systemInfo: SystemInfo,
    val timestamp: String,
    val level: String,
    @SerialName("process")
    val component: String,
    val code: String,
    val body: Map<String, String>,
    @Transient
    val id: Long = 0
)
