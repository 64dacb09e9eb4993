/*
 * File name and schema version used to build the logs database.
 */
package co.dx365.dxcare.libs.logs.dx.data.database

internal const val DB_NAME = "dx_logs_database"
internal const val DB_VERSION = 1
