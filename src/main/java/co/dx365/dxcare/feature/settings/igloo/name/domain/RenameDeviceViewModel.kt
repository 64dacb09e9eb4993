/*
 * Declares the abstract contract for renaming a device: states that each carry a name, actions
 * from the user and from the rename result, and a one-off generic error signal, leaving the
 * handling to subclasses.
 */
package co.dx365.dxcare.feature.settings.igloo.name.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel

internal abstract class RenameDeviceViewModel :
    BaseSignallingViewModel<RenameDeviceViewModel.State, RenameDeviceViewModel.Action, RenameDeviceViewModel.Signal>() {

    sealed class State {

        /**
         * Both Idle and Saving expose the name, so it stays readable whichever state is current.
         */
        abstract val name: String

        data class Idle(
            override val name: String,
        ) : State()

        data class Saving(
            override val name: String,
        ) : State()
    }

    sealed class Action {

        sealed class ByUser : Action() {
            data class OnSaveClicked(val name: String) : ByUser()

            object OnBackClicked : ByUser()
        }

        data class OnRenameFailed(val oldName: String) : Action()

        data class OnRenameSuccess(val newName: String) : Action()
    }

    sealed class Signal {

        object ShowGenericError : Signal()
    }
}
