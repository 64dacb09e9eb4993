/*
 * Pairs a base color with its display state as a list item, keyed by the color's hash.
 */
package co.dx365.dxcare.feature.settings.igloo.color.domain

import co.dx365.dxcare.core.domain.ListItem
import co.dx365.igloo.data.models.commands.metadata.BaseColor

data class IndicationColor(
    val baseColor: BaseColor,
    val state: IndicationColorState
) : ListItem {

    override val id: String = baseColor.hashCode().toString()

}
