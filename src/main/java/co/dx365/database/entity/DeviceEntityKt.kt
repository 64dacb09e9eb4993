/*
 * Holds the Room table name that the device entity's annotation uses.
 */
@file:JvmName("DeviceEntityKt")

package co.dx365.database.entity

const val DEVICE_TABLE = "Device"
