/*
 * Pairs a state holder, supplied by the subclass, with an unbounded channel that buffers the
 * screen's actions.
 */
package co.dx365.dxcare.core.domain

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A screen's view model: the screen reads [stateFlow] and sends its actions, which the
 * implementation reads from [actionFlow] in order. An action sent before the implementation reads
 * is kept until it does.
 */
abstract class BaseViewModel<S, A> : ViewModel() {

    /**
     * The subclass supplies this with its initial state, and stateFlow returns this same object
     * typed read-only.
     */
    abstract val mutableStateFlow: MutableStateFlow<S>

    val stateFlow: StateFlow<S>
        get() = mutableStateFlow

    private val actions = Channel<A>(Channel.UNLIMITED)

    val actionFlow: Flow<A> = actions.receiveAsFlow()

    /**
     * The channel is private and never closed, and it has no capacity limit, so trySend always
     * succeeds and no action is dropped.
     */
    fun sendAction(action: A) {
        actions.trySend(action)
    }
}
