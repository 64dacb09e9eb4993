/*
 * Converts between Date and epoch milliseconds for Room, and a null on either side stays null.
 */
package co.dx365.database

import androidx.room.TypeConverter

import java.util.Date

/**
 * Room type converters of AppDatabase: a Date is stored as epoch milliseconds.
 */
class DateConverters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
