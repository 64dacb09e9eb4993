/*
 * Signals go into an unbounded channel next to the action channel, so trySend never drops one for
 * lack of space. A signal sent while no screen collects waits for the next collector.
 */
package co.dx365.dxcare.core.domain

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A [BaseViewModel] that also sends one-shot signals (dialogs, errors) to its screen through
 * [signalFlow]; each signal is delivered once.
 */
abstract class BaseSignallingViewModel<S, A, G> : BaseViewModel<S, A>() {

    private val signals = Channel<G>(Channel.UNLIMITED)

    val signalFlow: Flow<G> = signals.receiveAsFlow()

    fun dispatchSignal(signal: G) {
        signals.trySend(signal)
    }
}
