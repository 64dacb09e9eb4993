/*
 * Reduces user clicks and use case results into the list of indication colors, starting with the
 * given color Selected. A click marks that color Applying and runs the use case in its own
 * coroutine. On success that coroutine sends an update action, which marks the color Selected and
 * records it as confirmed. On failure it sends a failure action, which shows a generic error and
 * restores the last confirmed color, kept in currentColor.
 */
package co.dx365.dxcare.feature.settings.igloo.color.domain

import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState.Applying
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState.None
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState.Selected
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SetIndicationColorUseCase
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

internal class ColorViewModelImpl(
    private val setIndicationColor: SetIndicationColorUseCase,
    colors: List<BaseColor>,
    selected: BaseColor,
) : ColorViewModel() {

    /**
     * Example: colors [Red, Green, Blue] with Green selected gives [None, Selected, None].
     */
    override val mutableStateFlow: MutableStateFlow<List<IndicationColor>> =
        MutableStateFlow(colors.of(colors.indexOf(selected)))

    init {
        viewModelScope.launch {
            // Holds the last color the use case confirmed; the failure branch reads it to roll
            // back.
            var currentColor: BaseColor = selected
            // scan handles actions one at a time, starting from the initial state, and each result
            // it emits is published to mutableStateFlow.
            actionFlow
                .scan(mutableStateFlow.value) { uiState, action ->
                    when (action) {
                        is Action.ByUser.OnIndicationColorClicked -> {
                            val newState = uiState.map { indicationColor ->
                                if (indicationColor.baseColor == action.color) {
                                    indicationColor.copy(state = Applying)
                                } else {
                                    indicationColor.copy(state = None)
                                }
                            }
                            // This runs in its own coroutine, so the Applying state is returned
                            // without waiting for the use case.
                            applyIndicationColor(action.color)
                            newState
                        }

                        is Action.OnIndicationColorUpdated -> {
                            // It changes only on success, so a later failure rolls back to this
                            // color.
                            currentColor = action.color
                            uiState.map { indicationColor ->
                                if (indicationColor.baseColor == action.color) {
                                    indicationColor.copy(state = Selected)
                                } else {
                                    indicationColor.copy(state = None)
                                }
                            }
                        }

                        is Action.OnIndicationColorUpdateFailed -> {
                            dispatchSignal(Signal.ShowGenericError)
                            // Example: if Blue was clicked and failed, Blue goes from Applying
                            // back to None and the confirmed Green becomes Selected again.
                            uiState.map { indicationColor ->
                                if (indicationColor.baseColor == currentColor) {
                                    indicationColor.copy(state = Selected)
                                } else {
                                    indicationColor.copy(state = None)
                                }
                            }
                        }
                    }
                }.collect {
                    mutableStateFlow.value = it
                }
        }
    }

    private fun applyIndicationColor(newColor: BaseColor) {
        viewModelScope.launch {
            val result = setIndicationColor(newColor)
            // A cancelled call is neither logged nor reported, so it sends no action.
            if (result is Failure && result.error !is CancellationException) {
                val message = "Indication color update failed, color: $newColor"
                appLogger.logEvent(
                    CoroutineScope::class.java.name,
                    UnclassifiedEvent.Error("APP_ERROR", message, Exception(message, result.error))
                )
                sendAction(Action.OnIndicationColorUpdateFailed)
            }
            // Only a Success confirms the color; the reducer then marks it Selected and stores it
            // as currentColor.
            if (result is Success) sendAction(Action.OnIndicationColorUpdated(newColor))
        }
    }
}
