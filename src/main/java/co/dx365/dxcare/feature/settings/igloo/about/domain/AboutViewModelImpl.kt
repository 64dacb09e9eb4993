/*
 * Turns About screen user actions into navigation while holding a fixed list of device parameters
 * as state. The state is built once from Version at construction. An init coroutine folds the
 * action flow with scan, runs navigation as a side effect and writes each result back to the state
 * flow. Neither action changes the state.
 */
package co.dx365.dxcare.feature.settings.igloo.about.domain

import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.core.data.version.Version
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.exhaustive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

class AboutViewModelImpl(
    private val version: Version,
    private val navigation: Navigation
) :
    AboutViewModel() {

    /**
     * Declared before init so it is already set when the scan reads its value as the seed.
     */
    override val mutableStateFlow: MutableStateFlow<About.State> =
        MutableStateFlow(getInitialState())

    init {
        viewModelScope.launch {
            // Scan emits the seed first, so the initial state is written back once when collection
            // starts.
            actionFlow.scan(
                mutableStateFlow.value
            ) { state, action ->
                when (action) {
                    is About.Action.ByUser.OnDeviceIdClicked -> {
                        val screen = Destination.DeviceIdScreen(version.deviceId)
                        // Only the DeviceId row navigates. Firmware and hardware rows, which show
                        // no right button, fall through unchanged.
                        when (action.uiParameters) {
                            UiParameters.DeviceId -> {
                                navigation.forwardTo(screen)
                            }
                            else -> {
                                //nop
                            }
                        }
                        state
                    }
                    is About.Action.ByUser.OnBackClicked -> {
                        navigation.goBack()
                        state
                    }
                }.exhaustive
            }.collect { state ->
                mutableStateFlow.value = state
            }
        }
    }


    private fun getInitialState(): About.State {
        val list = listOf(
            UiParameters.DeviceId,
            UiParameters.FirmwareVersion(version.firmwareVersion),
            UiParameters.HardwareRevision(version.hardwareRevision)
        )
        return About.State(
            list = list
        )
    }

}
