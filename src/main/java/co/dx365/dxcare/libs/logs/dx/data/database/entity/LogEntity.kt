/*
 * Row type for the log table, holding one log record; id stays null until Room generates it on
 * insert, and every other field is required.
 */
package co.dx365.dxcare.libs.logs.dx.data.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = LOGS_TABLE)
internal data class LogEntity (
    @PrimaryKey(autoGenerate = true)
    val id: Long? = null,
    val applicationVersion: String,
    val osVersion: String,
    val timestampMs: Long,
    val timestampZoneId: String,
    val logLevel: String,
    val component: String,
    val code: String,
    val attributesJson: String,
)
