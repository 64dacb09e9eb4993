/*
 * Concentration result holding a region of interest, an interpretation count and its maximum, and
 * lists of concentrations, interpretation codes and statuses.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

data class ConcentrationModel(
    val roi: RoiModel,
    val interpretationCount: Int,
    val maxInterpretationCount: Int,
    val concentrations: List<Float>,
    val interpretationCodes: List<Int>,
    val statuses: List<Int>,
) : BaseModel
