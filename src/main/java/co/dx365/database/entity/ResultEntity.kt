package co.dx365.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One assay result of a measurement, keyed to its MeasurementInfo row by measurementId.
 * A resultId of 0 lets SQLite assign a new id on insert.
 */
@Entity(tableName = "Results")
data class ResultEntity(
    @PrimaryKey(autoGenerate = true)
    val resultId: Long = 0,
    val measurementId: String,
    @ColumnInfo(name = "resultType")
    val resultTypeCode: Int,
    val minConcentration: Float?,
    val maxConcentration: Float?,
    val normalReferenceRangeMin: Float?,
    val normalReferenceRangeMax: Float?,
    @ColumnInfo(name = "color")
    val colorCode: Int,
    val concentrationStatusCode: Int,
    val loincNum: String,
    val interpretationShortCode: Int,
    val referenceInterpretationShortCodesJson: String?,
    @ColumnInfo(name = "measureCode")
    val measureUnitCode: Int?,
)
