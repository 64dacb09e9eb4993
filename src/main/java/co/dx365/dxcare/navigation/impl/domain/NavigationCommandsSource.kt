package co.dx365.dxcare.navigation.impl.domain

import kotlinx.coroutines.flow.Flow

/**
 * Holds navigation impl source which emits navigation commands.
 */
interface NavigationCommandsSource {

    /**
     * Commands emitted through Navigation; the main activity view model exposes this stream.
     */
    val source: Flow<NavigationCommand>
}
