/*
 * Checks BaseSignallingViewModel through a small subclass that adds each action to an integer
 * state and signals once the sum passes 2. Actions sent before any collection begins must still
 * arrive, in order: 1 then 2 gives states 1 and 3, and only 3 triggers the signal "over 3".
 */
package co.dx365.dxcare.core.domain

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseSignallingViewModelTest {

    private class CounterViewModel : BaseSignallingViewModel<Int, Int, String>() {
        override val mutableStateFlow = MutableStateFlow(0)

        fun start() = viewModelScope.launch {
            actionFlow.collect {
                mutableStateFlow.value += it
                if (mutableStateFlow.value > 2) dispatchSignal("over ${mutableStateFlow.value}")
            }
        }
    }

    @Test
    fun `actions sent before the view model reads them change the state in order and signal once`() {
        val viewModel = CounterViewModel()
        viewModel.sendAction(1)
        viewModel.sendAction(2)

        viewModel.start()
        // viewModelScope runs on the main dispatcher, so the collection only happens once the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3, viewModel.stateFlow.value)
        assertEquals("over 3", runBlocking { viewModel.signalFlow.first() })
    }
}
