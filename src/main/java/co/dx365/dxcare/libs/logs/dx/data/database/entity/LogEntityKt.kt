/*
 * Table name shared by the entity and the DAO's SQL queries.
 */
package co.dx365.dxcare.libs.logs.dx.data.database.entity

const val LOGS_TABLE = "Dx_logs_table"
