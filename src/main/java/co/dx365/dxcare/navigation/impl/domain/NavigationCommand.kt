/*
 * Models four navigation steps: forward to a destination, one step back, back to the main screen,
 * or back to a given screen.
 */
package co.dx365.dxcare.navigation.impl.domain

import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Screen
import co.dx365.dxcare.navigation.api.transition.SharedElementAware
import co.dx365.dxcare.navigation.api.transition.sharedElementInstance

/**
 * Commands emitted by navigation to be resolved by the UI.
 */
sealed class NavigationCommand {

    /**
     * The shared element comes from delegation, not the constructor, so equality ignores it.
     */
    data class ForwardTo(val destination: Destination) : NavigationCommand(),
        SharedElementAware by sharedElementInstance()

    object StepBack : NavigationCommand()

    object BackToMainScreen : NavigationCommand()

    data class BackTo(val screen: Screen) : NavigationCommand()
}
