/*
 * Declares the contract of the indication color screen: its state is a list of IndicationColor, it
 * is driven by the actions below and it can emit one-off signals.
 */
package co.dx365.dxcare.feature.settings.igloo.color.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel
import co.dx365.igloo.data.models.commands.metadata.BaseColor

abstract class ColorViewModel : BaseSignallingViewModel<List<IndicationColor>, ColorViewModel.Action, ColorViewModel.Signal>() {

    sealed class Action {
        sealed class ByUser : Action() {
            data class OnIndicationColorClicked(
                val color: BaseColor,
            ) : ByUser()
        }

        data class OnIndicationColorUpdated(
            val color: BaseColor,
        ) : Action()

        /**
         * Carries no color, so the handler falls back to the last confirmed color.
         */
        object OnIndicationColorUpdateFailed : Action()
    }

    sealed class Signal {
        object ShowGenericError : Signal()
    }
}
