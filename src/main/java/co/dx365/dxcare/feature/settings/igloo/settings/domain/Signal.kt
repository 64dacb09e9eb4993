/*
 * One-off screen events: show a generic error, or open a colour chooser with the active colour and
 * the choices.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.igloo.data.models.commands.metadata.BaseColor

sealed class Signal {
    object ShowGenericError : Signal()
    data class ShowColorChooser(
        val activeColor: BaseColor,
        val colors: List<BaseColor>,
    ) : Signal()
}
