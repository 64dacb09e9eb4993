package co.dx365.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * @property measurementId corresponds to the measurement started from the device.
 * @property labTestRequestId corresponds to the requested test.
 * @property doctorId who requested the test.
 * @property testName requested test name.
 * @property lot a cartridge lot.
 * @property manufacturerRef a cartridge manufacturer reference.
 * @property expired the cartridge expiry time.
 */
@Entity(tableName = MEASUREMENT_INFO_TABLE)
data class MeasurementInfoEntity(
    @PrimaryKey
    val measurementId: String,
    val patientId: String,
    val labTestRequestId: String,
    val doctorId: String,
    val timestamp: Long,
    val timeZone: String,
    val testName: String,
    val patientAge: Int?,
    val isMale: Boolean?,
    val employeeName: String,
    val isIncubationRequired: Boolean,
    val lot: String,
    val deviceName: String,
    val manufacturerRef: Int,
    val expired: Long // UNIX time (epoch)
)
