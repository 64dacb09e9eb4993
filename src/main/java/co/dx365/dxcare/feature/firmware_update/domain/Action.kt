/*
 * Lists every input the firmware update view model takes: events from the update process, taps by
 * the user, and follow-ups to a change of the auto-update setting.
 */
package co.dx365.dxcare.feature.firmware_update.domain

import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateState
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatus

sealed class Action {
    data class OnUpdateStateChange(val updateState: UpdateState) : Action()

    data class OnUpdateResult(val result: UpdateStatus) : Action()

    /**
     * Events caused directly by the user on the screen; the object cases carry no data.
     */
    sealed class ByUser : Action() {
        object OnUpdateClicked : ByUser()
        object OnAbortClicked : ByUser()
        object OnRestartAndApplyClicked : ByUser()
        object OnBackClicked : ByUser()
        object OnAbortConfirmed: ByUser()

        data class OnAutoUpdateStateChange(val isChecked: Boolean) : ByUser()
    }

    sealed class OnAutoUpdate : Action() {
        object ChangeApplied : OnAutoUpdate()
        object ChangeNotApplied : OnAutoUpdate()
        data class StateChange(val isChecked: Boolean) : OnAutoUpdate()
    }
}
