/*
 * Runs the app's reader jobs from a Koin graph built with koinIgloo against a SimulatedIgloo:
 * scanning, pairing, the commands sent on connecting, battery polling, the disconnect broadcast
 * and reconnecting after a lost link. Each test makes its reader through reader(), which keeps it
 * so that tearDown can shut it down after stopping Koin. Suspending calls go through onDevice and
 * waits go through waitUntil, and both turn the paused main looper while they wait.
 */
package co.dx365.igloo

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.BatteryInfoModel
import co.dx365.igloo.domain.usecases.ReceiveBatteryUpdatesUseCase
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.service.IglooScanner
import co.dx365.igloo.standin.SimulatedIgloo
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The reader jobs, run through koinIgloo as the app builds it, against the simulated reader.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IglooJobsTest {

    private lateinit var app: Application
    private lateinit var koin: Koin
    /**
     * Stays null until a test calls reader().
     */
    private var reader: SimulatedIgloo? = null

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        koin = startKoin {
            androidContext(app)
            modules(koinIgloo)
        }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        reader?.shutdown()
    }

    /**
     * With bonded false, the shadow device starts at BOND_NONE, and the reader runs its pairing on
     * the first frame it receives.
     */
    private fun reader(bonded: Boolean = true) = SimulatedIgloo(bonded = bonded).also { reader = it }

    /**
     * An idle device with no battery reading, as before any scan.
     */
    private fun SimulatedIgloo.idle() = IglooDevice.Idle(address, name, null)

    private fun connect(igloo: Igloo, reader: SimulatedIgloo): IglooDevice.Active {
        val result = onDevice { igloo.connectTo(reader.idle()) }
        return (result as Success).data
    }

    @Test
    fun `a scan finds the advertising reader with its name and battery level`() {
        val reader = reader()
        reader.batteryLevel = 64
        // The result sits in the shadow scanner before the scan starts.
        reader.advertise()
        val found = mutableListOf<IglooDevice.Idle>()
        var finished = false

        val scanner = koin.get<IglooScanner>()
        scanner.startScanLeDevices(onScanStarted = {}, onScanFinished = { finished = true }, onDeviceFound = { found += it })
        // The assertions follow without turning the looper, so the test expects the device and the
        // finish callback to have come through by the time stop returns.
        scanner.stopScanLeDevices()

        // The level 64 travels in the advertisement's manufacturer data and comes back as
        // BatteryInfoModel(64, false).
        assertEquals(listOf(IglooDevice.Idle(reader.address, reader.name, BatteryInfoModel(64, false))), found)
        assertTrue(finished)
    }

    @Test
    fun `pairing an unbonded reader bonds it and connects`() {
        val reader = reader(bonded = false)
        val igloo = koin.get<Igloo>()

        val result = onDevice { igloo.pair(reader.idle()) }

        assertTrue(result is Success)
        // The reader set BOND_BONDED on the shadow device when it finished pairing.
        assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(reader.address).bondState)
        assertEquals(reader.address, igloo.device?.address)
    }

    @Test
    fun `on connect the app reads the versions, sets the clock, then reads the battery`() {
        val reader = reader()
        reader.batteryLevel = 55
        val igloo = koin.get<Igloo>()
        // Kept in seconds, to compare with the epoch seconds the reader stored from the clock
        // write.
        val before = System.currentTimeMillis() / 1000

        val active = connect(igloo, reader)
        // The clock write and the battery read can still be under way when connectTo returns.
        waitUntil { reader.clockEpochSec != null && active.settings.batteryInfo != null }

        val exchanges = reader.received.map { DxGroupType[it.group] to DxCommandType[it.cmd] }
        // Only the version read must come first; the other two may arrive in either order.
        assertEquals(DxGroupType.VERSION to DxCommandType.READ, exchanges.first())
        assertTrue(exchanges.containsAll(listOf(
            DxGroupType.RTC_DATE_TIME to DxCommandType.WRITE,
            DxGroupType.BATTERY_STATE to DxCommandType.READ
        )))
        // For before = 1000, the clock must read 1000 to 1030.
        assertTrue(reader.clockEpochSec!! in before..before + 30)
        assertEquals(reader.udi, active.settings.udi)
        assertEquals(55, active.settings.batteryInfo?.level)
    }

    @Test
    fun `battery updates come every 4 s while watched`() {
        val reader = reader()
        val igloo = koin.get<Igloo>()
        connect(igloo, reader)
        val updates = mutableListOf<Pair<Long, Int>>()

        onDevice {
            // take(2) ends the flow after the second update, so onDevice returns. The first update
            // shows the default 87, and setting 42 during the first collection makes the second
            // update show 42.
            koin.get<ReceiveBatteryUpdatesUseCase>()().take(2).collect {
                updates += System.currentTimeMillis() to it.level
                reader.batteryLevel = 42
            }
        }

        assertEquals(listOf(87, 42), updates.map { it.second })
        // The two updates must lie at least 4000 ms apart by wall time.
        assertTrue(updates[1].first - updates[0].first >= 4000)
    }

    @Test
    fun `the disconnect broadcast disconnects the reader`() {
        val reader = reader()
        val igloo = koin.get<Igloo>()
        connect(igloo, reader)

        app.sendBroadcast(Intent("co.dx365.dxcare.disconnect_device"))
        // Waits both for the app to drop its active device and for the reader to see its link go.
        waitUntil { igloo.activeDeviceFlow.value == null && !reader.isConnected }

        assertNull(igloo.device)
    }

    @Test
    fun `a lost link reconnects when the reader is back`() {
        val reader = reader()
        val igloo = koin.get<Igloo>()
        val first = connect(igloo, reader)

        // The reader reports the disconnect with status 8 and holds back any new GATT until
        // comeBack connects it.
        reader.loseLink()
        waitUntil { igloo.activeDeviceFlow.value == null }
        reader.comeBack()
        waitUntil { igloo.activeDeviceFlow.value != null }

        val again = igloo.activeDeviceFlow.value!!
        assertNotSame(first, again)
        // The reader counts two connections: the first one and the reconnect.
        assertEquals(2, reader.connections)
        reader.batteryLevel = 30
        // A battery read on the new device shows that its link carries commands.
        assertEquals(30, (onDevice { again.settings.getBatteryInfo() } as Success).data.level)
    }
}
