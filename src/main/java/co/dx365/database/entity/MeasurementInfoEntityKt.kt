/*
 * Gives the Room names for measurement info: its table and its key column.
 */
@file:JvmName("MeasurementInfoEntityKt")

package co.dx365.database.entity

/**
 * Equals MeasurementInfoEntity's primary-key property name, which Room uses as the column name by
 * default.
 */
const val MEASUREMENT_INFO_PRIMARY_KEY = "measurementId"
const val MEASUREMENT_INFO_TABLE = "MeasurementInfo"
