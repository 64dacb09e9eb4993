/*
 * Multi-assay list rows. A Result row pairs one assay's name, display data and colour zone with an
 * id that the view model parses back into an assay index.
 */
package co.dx365.dxcare.features.measurement.multiAssayResult.domain

import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.domain.ListItem
import co.dx365.dxcare.core.domain.measurement.ResultDataUi

sealed class AssayListItem : ListItem {
    data class Result(
        override val id: String,
        val testName: String,
        val resultData: ResultDataUi,
        val interpretationColor: ColorZone,
    ) : AssayListItem()
}
