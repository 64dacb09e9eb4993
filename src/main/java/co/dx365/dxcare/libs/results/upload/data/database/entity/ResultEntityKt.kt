/*
 * Holds the table name shared by the entity and the DAO queries.
 */
@file:JvmName("ResultEntityKt")

package co.dx365.dxcare.libs.results.upload.data.database.entity

const val RESULTS_UPLOAD_TABLE = "Dx_results_upload_table"
