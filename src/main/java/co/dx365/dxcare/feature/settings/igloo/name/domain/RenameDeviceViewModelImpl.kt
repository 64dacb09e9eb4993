/*
 * Drives a screen that renames the currently connected device. The constructor reads the device's
 * current name: if there is none, it logs a warning and returns to the devices list; otherwise it
 * starts a reducer loop. That loop folds every incoming action into a new state and publishes each
 * result on mutableStateFlow. A save launches the rename in a separate coroutine, and the outcome
 * comes back into the same loop as another action, so state changes happen only inside the
 * reducer.
 */
package co.dx365.dxcare.feature.settings.igloo.name.domain

import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.Screen
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.exhaustive
import co.dx365.igloo.service.Igloo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

internal class RenameDeviceViewModelImpl(
    igloo: Igloo,
    private val navigation: Navigation,
    private val renameDevice: RenameDeviceUseCase,
) : RenameDeviceViewModel() {

    override val mutableStateFlow: MutableStateFlow<State>

    init {
        val deviceName = igloo.device?.deviceName
        // The flow is assigned before the branch so the val is set on both paths, including the
        // one that navigates away.
        mutableStateFlow = MutableStateFlow(State.Idle(deviceName ?: ""))

        if (deviceName != null) {
            startOperation()
        } else {
            val message = "Screen get's recreated when device connection is already lost - moving back to devices list"
            appLogger.logEvent(
                RenameDeviceViewModelImpl::class.java.name,
                UnclassifiedEvent.Warning(message, Exception(message, null))
            )
            navigation.goBackTo(Screen.DEVICES)
        }
    }

    private fun startOperation() {
        viewModelScope.launch {
            // scan emits its seed first, so the collector republishes the current state once
            // before any action arrives.
            actionFlow.scan(mutableStateFlow.value) { state, action ->
                when (action) {
                    Action.ByUser.OnBackClicked -> {
                        navigation.goBack().exhaustive
                        state
                    }

                    is Action.ByUser.OnSaveClicked -> {
                        if (state is State.Idle) {
                            // A blank name falls back to the default device name
                            val name = action.name.trim().ifEmpty { "Igloo" }
                            // For example, if the input "  Igloo " is trimmed to "Igloo" and the
                            // current name is already "Igloo", nothing is saved and the state
                            // stays the same.
                            when (name) {
                                state.name -> {
                                    // Ignored
                                    state
                                }

                                else -> {
                                    // This only launches the rename and returns at once, so Saving
                                    // is emitted without waiting for the result.
                                    renameDevice(state.name, name)
                                    State.Saving(name)
                                }
                            }
                        } else {
                            // Any save that arrives while the state is not Idle, such as during
                            // Saving, is logged and dropped.
                            val message = "State must be ${State.Idle::class.simpleName}, are you tapping too fast?"
                            appLogger.logEvent(
                                CoroutineScope::class.java.name,
                                UnclassifiedEvent.Warning(message, Exception(message, null))
                            )
                            // Ignored
                            state
                        }
                    }

                    is Action.OnRenameSuccess -> {
                        navigation.goBack()
                        State.Idle(name = action.newName)
                    }

                    is Action.OnRenameFailed -> {
                        dispatchSignal(Signal.ShowGenericError)
                        // Going back to Idle with the old name re-enables saving, so the user can
                        // retry.
                        State.Idle(name = action.oldName)
                    }
                }
            }.collect { mutableStateFlow.value = it }
        }
    }

    /**
     * The call below with one argument resolves to the use case's invoke, not to this two-argument
     * function.
     */
    private fun renameDevice(oldName: String, newName: String) {
        viewModelScope.launch {
            val result = renameDevice(newName)
            if (result is Success) {
                val message = "Device renamed successfully to $newName"
                appLogger.logEvent(CoroutineScope::class.java.name, UnclassifiedEvent.Info(message, null))
                sendAction(Action.OnRenameSuccess(newName))
            }

            if (result is Failure) {
                val throwable = result.error
                // A cancelled rename sends no action, so the state stays Saving.
                if (throwable !is CancellationException) {
                    val message = "Failed to rename the device to name: $newName"
                    appLogger.logEvent(
                        CoroutineScope::class.java.name,
                        UnclassifiedEvent.Error(
                            "APP_ERROR",
                            message,
                            Exception(message, throwable)
                        )
                    )
                    sendAction(Action.OnRenameFailed(oldName))
                }
            }
        }
    }
}
