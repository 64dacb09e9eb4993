/*
 * Checks that when the reader refuses a new indication colour, ColorViewModel puts its selection
 * back and emits one generic-error signal. The view model comes from Koin, built from koinIgloo
 * and koinSettingsIgloo, and works against a SimulatedIgloo reader that is connected in setUp.
 * setUp must run in a fixed order: grant the Bluetooth permissions and enable the adapter, start
 * Koin, then connect through the Igloo service. The test tells the reader to fail one command
 * group, taps a colour, and then checks the selection, the collected signals and the reader's
 * colour values.
 */
package co.dx365.dxcare.feature.settings.igloo

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import co.dx365.dxcare.feature.settings.igloo.color.domain.ColorViewModel
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColorState
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import co.dx365.igloo.koinIgloo
import co.dx365.igloo.onDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The indication colour's rollback, through the view model as koinSettingsIgloo builds it, on a
 * reader stand-in connected through koinIgloo.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ColorRollbackTest {

    /**
     * Robolectric's application, used both as the Koin Android context and to grant the Bluetooth
     * permissions.
     */
    private lateinit var app: Application
    /**
     * The Koin container started in setUp and stopped in tearDown, so each test gets a fresh
     * graph.
     */
    private lateinit var koin: Koin
    /**
     * The SimulatedIgloo reader that the Igloo service connects to, which holds the colour the
     * test checks.
     */
    private lateinit var reader: SimulatedIgloo

    @Before
    fun setUp() {
        // Permissions and the adapter must be set before Koin starts and connectTo runs, because
        // the connection goes through this application's Bluetooth state.
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        koin = startKoin {
            androidContext(app)
            modules(koinIgloo, koinSettingsIgloo)
        }.koin
        // The reader is created before the connection, since its address and name make up the Idle
        // device passed to connectTo.
        reader = SimulatedIgloo()
        val connected = onDevice { koin.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null)) }
        // A failed connection stops setUp here, so no test runs against a reader that isn't
        // connected.
        check(connected is Success)
    }

    @After
    fun tearDown() {
        // Koin is stopped before the reader shuts down, so the next setUp can start a new
        // container.
        stopKoin()
        reader.shutdown()
    }

    /**
     * The view model receives every BaseColor as its choices, with Pure as the colour it starts
     * from.
     */
    private fun colorViewModel() =
        koin.get<ColorViewModel> { parametersOf(BaseColor.values().toList(), BaseColor.Pure) }

    /**
     * Lists the colours whose state is Selected, so a good rollback yields exactly listOf(Pure).
     */
    private fun ColorViewModel.selected() =
        stateFlow.value.filter { it.state == IndicationColorState.Selected }.map { it.baseColor }

    @Test
    fun `a colour the reader refuses rolls back with the generic error`() {
        // Error code 1 on the USER_SETTINGS_ADVANCED group makes the reader refuse the colour
        // write that the tap sends.
        reader.errorCodes[DxGroupType.USER_SETTINGS_ADVANCED] = 1
        val viewModel = colorViewModel()
        val signals = mutableListOf<ColorViewModel.Signal>()
        // Collecting on Dispatchers.Unconfined adds each signal to the list as soon as it is
        // emitted, before the wait checks it.
        viewModel.signalFlow.onEach { signals.add(it) }.launchIn(CoroutineScope(Dispatchers.Unconfined))

        viewModel.sendAction(ColorViewModel.Action.ByUser.OnIndicationColorClicked(BaseColor.Mars))
        // The wait covers both the signal and the restored selection, since they may arrive in
        // either order.
        waitUntil { signals.isNotEmpty() && viewModel.selected() == listOf(BaseColor.Pure) }
        assertEquals(listOf(ColorViewModel.Signal.ShowGenericError), signals)
        // After the refused write, the reader reports these colour values; Mars was not applied.
        assertEquals(listOf(229, 229, 190), reader.indicationColor.toList())
    }
}
