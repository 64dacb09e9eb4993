/*
 * Holds one parsed concentration report: a 36-character uuid, a region of interest, and
 * per-interpretation concentrations, codes and statuses, each list trimmed to interpretationCount
 * entries.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class AsyncConcentrationModel(
    val uuid: String,
    val roi: RoiModel, // RoiNoStr
    val interpretationCount: Int, // uint8_t
    val maxInterpretationCount: Int, // uint8_t
    val concentrations: List<Float>,
    val interpretationCodes: List<Int>,
    val statuses: List<Int>,
) : BaseModel
