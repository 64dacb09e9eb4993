package co.dx365.dxcare.feature.networks

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import co.dx365.dxcare.feature.networks.list.domain.ConnectionStateType
import co.dx365.dxcare.feature.networks.list.domain.NetworksViewModel
import co.dx365.dxcare.feature.networks.password.domain.Credential
import co.dx365.dxcare.feature.networks.password.domain.CredentialViewModel
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.impl.domain.NavigationCommand
import co.dx365.dxcare.navigation.impl.domain.NavigationCommandsSource
import co.dx365.dxcare.navigation.impl.koinNavigation
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.koinIgloo
import co.dx365.igloo.onDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The reader's Wi-Fi networks job, through koinNetworks as the app builds it, against the reader stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworksJobTest {
    private val reader by lazy { SimulatedIgloo() }

    @After
    fun tearDown() {
        onDevice { GlobalContext.get().get<Igloo>().disconnect() }
        stopKoin()
        reader.shutdown()
    }

    @Test
    fun `join a known network, add a password after a wrong one, forget`() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val koin = startKoin { androidContext(app); modules(koinIgloo, koinNavigation, koinNetworks) }.koin
        reader.passwords += mapOf("Lab" to "lab-pass", "Office" to "office-pass")
        reader.credentials["Lab"] = "lab-pass"
        onDevice { koin.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null)) }
        val screens = mutableListOf<Destination>()
        GlobalScope.launch(Dispatchers.Unconfined) {
            koin.get<NavigationCommandsSource>().source.collect { if (it is NavigationCommand.ForwardTo) screens += it.destination }
        }

        val networks = koin.get<NetworksViewModel>()
        fun row(ssid: String) = (networks.stateFlow.value as NetworksViewModel.State.Networks).networks.single { it.network.ssid == ssid }
        waitUntil { networks.stateFlow.value is NetworksViewModel.State.Networks }
        assertTrue(row("Lab").network.isKnown)
        assertFalse(row("Office").network.isKnown)

        // The known network is joined at once.
        networks.sendAction(NetworksViewModel.Action.ByUser.OnNetworkClicked(row("Lab")))
        waitUntil { row("Lab").connectionState == ConnectionStateType.CONNECTED }
        assertEquals("Lab", reader.connectedSsid)

        // The unknown one has no credential on the reader: the password screen opens, empty.
        networks.sendAction(NetworksViewModel.Action.ByUser.OnJoinNetworkClicked(row("Office")))
        waitUntil { screens.isNotEmpty() }
        fun enter(password: String): Credential.State {
            val screen = screens.removeAt(0) as Destination.NetworkCredentialScreen
            val credential = koin.get<CredentialViewModel> { parametersOf(screen) }
            val shown = credential.stateFlow.value
            credential.sendAction(Credential.Action.ByUser.OnPasswordUpdated(password))
            credential.sendAction(Credential.Action.ByUser.OnSavePassword)
            return shown
        }
        assertEquals(Credential.State("Office", "", false), enter("wrong"))
        // The wrong password is stored, the join fails, and the screen comes back with the error.
        waitUntil { screens.isNotEmpty() }
        assertEquals(Credential.State("Office", "wrong", true), enter("office-pass"))
        waitUntil { row("Office").connectionState == ConnectionStateType.CONNECTED }
        assertEquals("Office", reader.connectedSsid)
        assertEquals(ConnectionStateType.DISCONNECTED, row("Lab").connectionState)

        networks.sendAction(NetworksViewModel.Action.ByUser.OnForgetNetworkClicked(row("Office")))
        waitUntil { !row("Office").network.isKnown }
        assertEquals(ConnectionStateType.DISCONNECTED, row("Office").connectionState)
        assertEquals(null, reader.connectedSsid)
        // The app clears all of the reader's credentials (clearAll is always set).
        assertTrue(reader.credentials.isEmpty())
    }
}
