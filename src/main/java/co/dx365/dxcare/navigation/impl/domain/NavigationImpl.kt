/*
 * Turns navigation calls into commands on one shared flow, which the same object exposes as the
 * command source for the UI to collect. Each call emits without suspending. If the flow refuses a
 * command, the call logs an app error with the message as its cause instead of throwing. The flow
 * keeps no replay, so commands emitted while nothing collects are dropped.
 */
package co.dx365.dxcare.navigation.impl.domain

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.Screen
import co.dx365.dxcare.navigation.api.transition.SharedElement

import kotlinx.coroutines.flow.MutableSharedFlow

internal class NavigationImpl : Navigation, NavigationCommandsSource {

    /**
     * Up to 64 commands can wait for slow collectors; once those slots fill, tryEmit returns false
     * rather than suspending.
     */
    override val source = MutableSharedFlow<NavigationCommand>(extraBufferCapacity = 64)

    override fun forwardTo(destination: Destination, sharedElement: SharedElement?) {
        // The shared element is set after construction because ForwardTo takes it through
        // delegation, not through its constructor.
        val command = NavigationCommand.ForwardTo(destination).apply {
            this.sharedElement = sharedElement
        }
        // A false result means the command was not delivered; the caller gets no signal beyond the
        // log.
        val result = source.tryEmit(command)
        if (!result) {
            val message = "Failed to handle navigation command, destination: $destination"
            appLogger.logEvent(
                tag = NavigationImpl::class.java.name,
                event = UnclassifiedEvent.Error(
                    errorCode = "APP_ERROR",
                    message = message,
                    cause = Exception(message)
                )
            )
        }
    }

    override fun goBack() {
        val result = source.tryEmit(NavigationCommand.StepBack)
        result.ifFailed("Failed to handle back navigation command") { message ->
            appLogger.logEvent(
                tag = NavigationImpl::class.java.name,
                event = UnclassifiedEvent.Error(
                    errorCode = "APP_ERROR",
                    message = message,
                    cause = Exception(message)
                )
            )
        }
    }

    override fun goBackTo(screen: Screen) {
        val result = source.tryEmit(NavigationCommand.BackTo(screen))
        result.ifFailed("Failed to handle back navigation command to screen: $screen") { message ->
            appLogger.logEvent(
                tag = NavigationImpl::class.java.name,
                event = UnclassifiedEvent.Error(
                    errorCode = "APP_ERROR",
                    message = message,
                    cause = Exception(message)
                )
            )
        }
    }

    override fun goToMainScreen() {
        val result = source.tryEmit(NavigationCommand.BackToMainScreen)
        result.ifFailed("Failed to handle back navigation to main screen command") { message ->
            appLogger.logEvent(
                tag = NavigationImpl::class.java.name,
                event = UnclassifiedEvent.Error(
                    errorCode = "APP_ERROR",
                    message = message,
                    cause = Exception(message)
                )
            )
        }
    }

    /**
     * Runs onFail with the given message only when the receiver is false, so a successful emit
     * logs nothing.
     */
    private fun Boolean.ifFailed(message: String, onFail: (message: String) -> Unit) {
        if (!this) {
            onFail(message)
        }
    }
}
