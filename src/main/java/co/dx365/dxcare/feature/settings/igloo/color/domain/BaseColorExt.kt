/*
 * Wraps each base color as an IndicationColor; only the entry at selectedIndex is Selected, and an
 * index outside the list, such as -1, leaves every entry None.
 */
package co.dx365.dxcare.feature.settings.igloo.color.domain

import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState.None
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState.Selected
import co.dx365.igloo.data.models.commands.metadata.BaseColor

internal fun List<BaseColor>.of(selectedIndex: Int): List<IndicationColor> {
    return mapIndexed { index, baseColor ->
        IndicationColor(
            baseColor = baseColor,
            state = if (index == selectedIndex) Selected else None
        )
    }
}
