package co.dx365.dxcare.navigation.api

import co.dx365.dxcare.navigation.api.transition.SharedElement

interface Navigation {

    /**
     * The shared element is optional. Null means no shared-element transition.
     */
    fun forwardTo(destination: Destination, sharedElement: SharedElement? = null)

    /**
     * Go back to the last screen, if any.
     */
    fun goBack()

    /**
     * Go back to specific screen.
     */
    fun goBackTo(screen: Screen)

    /**
     * Navigates to the main screen whatever the current back stack.
     */
    fun goToMainScreen()

}
