/*
 * Defines the About screen's state, a list of parameter rows, and the user actions its view model
 * handles.
 */
package co.dx365.dxcare.feature.settings.igloo.about.domain

interface About {

    data class State(
        val list: List<UiParameters>
    )

    sealed class Action {
        sealed class ByUser : Action() {
            data class OnDeviceIdClicked(val uiParameters: UiParameters) : ByUser()
            object OnBackClicked : ByUser()
        }
    }
}
