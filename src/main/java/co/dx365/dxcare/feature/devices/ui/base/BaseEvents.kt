/*
 * Wraps LiveData so that one-off UI events reach observers according to a delivery type. Emitter
 * stamps each event with its type and then publishes it, replaces it with null, or queues it until
 * the LiveData becomes active. EventObserver uses the event's isHandled flag and its own set of
 * class names to decide whether to run its handler. Emitter assigns value directly, so it must be
 * called on the main thread.
 */
package co.dx365.dxcare.feature.devices.ui.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class BaseEvents private constructor() {

    enum class Type {
        EXECUTE_WITHOUT_LIMITS,
        EXECUTE_ONCE,
        WAIT_OBSERVER_IF_NEEDED,
        WAIT_OBSERVER_IF_NEEDED_AND_EXECUTE_ONCE
    }

    /**
     * Emitter tracks its active state itself because queued events are flushed only when onActive
     * fires.
     */
    class Emitter<T: BaseEvent> : MutableLiveData<T>() {
        private var isActive: Boolean = false
        private val waitingEvents = arrayListOf<T>()

        fun emitAndExecute(event: T) {
            newEvent(event, Type.EXECUTE_WITHOUT_LIMITS)
        }

        fun emitAndExecuteOnce(event: T) {
            newEvent(event, Type.EXECUTE_ONCE)
        }

        fun waitAndExecute(event: T) {
            newEvent(event, Type.WAIT_OBSERVER_IF_NEEDED)
        }

        fun waitAndExecuteOnce(event: T) {
            newEvent(event, Type.WAIT_OBSERVER_IF_NEEDED_AND_EXECUTE_ONCE)
        }

        override fun onInactive() {
            isActive = false
        }

        override fun onActive() {
            isActive = true

            // Each queued event is set as the value in order and then removed. If no observers
            // exist, the events stay queued.
            val waitingEventsIterator = waitingEvents.listIterator()
            while (waitingEventsIterator.hasNext()) {
                val event = waitingEventsIterator.next()
                if (hasObservers()) {
                    value = event
                    waitingEventsIterator.remove()
                }
            }
        }

        private fun newEvent(event: T, type: Type) {
            event.type = type
            @Suppress("NAME_SHADOWING")
            var event: T? = event
            when (type) {
                Type.EXECUTE_WITHOUT_LIMITS, Type.EXECUTE_ONCE -> {
                    // With no observer the value becomes null, so a later subscriber receives null
                    // and runs nothing.
                    if (event != null &&  !hasObservers()) {
                        event = null
                    }
                }
                Type.WAIT_OBSERVER_IF_NEEDED, Type.WAIT_OBSERVER_IF_NEEDED_AND_EXECUTE_ONCE -> {
                    // Queue the event until an active observer is present
                    if (event != null && !(hasObservers() && isActive)) {
                        waitingEvents.add(event)
                        event = null
                    }
                }
            }
            value = event
        }
    }

    class EventObserver<T: BaseEvent>(private val handlerBlock: (T) -> Unit) : Observer<T> {
        /**
         * This set is keyed by simple class name, so each once-type event class fires once for
         * this observer, not once per event instance.
         */
        private val executedEvents = HashSet<String>()

        override fun onChanged(it: T?) {
            when (it?.type) {
                Type.EXECUTE_WITHOUT_LIMITS,
                Type.WAIT_OBSERVER_IF_NEEDED -> {
                    // isHandled lives on the event object, so an event that another observer
                    // already handled, or that is delivered again, is skipped here.
                    if(!it!!.isHandled) {
                        handlerBlock(it)
                    }
                    it.isHandled = true
                }
                Type.EXECUTE_ONCE, Type.WAIT_OBSERVER_IF_NEEDED_AND_EXECUTE_ONCE -> {
                    if ((!executedEvents.contains(it!!.javaClass.simpleName)) && !it.isHandled) {
                        it.isHandled = true
                        executedEvents.add(it.javaClass.simpleName)
                        handlerBlock(it)
                    }
                }
                null -> {}
            }
        }
    }
}
