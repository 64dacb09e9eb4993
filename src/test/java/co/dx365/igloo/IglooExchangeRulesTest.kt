/*
 * Drives the Igloo client from Koin against a SimulatedIgloo under Robolectric and checks each
 * exchange rule through the frames the simulated reader records. setUp enables Bluetooth, starts
 * Koin and builds a fresh reader, and tearDown undoes both, so no test sees another's state. Each
 * test calls connect first, then tunes the reader (packet size, silent groups, error codes,
 * battery and cassette values) and compares the results and recorded frames.
 */
package co.dx365.igloo

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.data.base.IglooException
import co.dx365.igloo.data.base.asIglooException
import co.dx365.igloo.data.contracts.PayloadDataSource
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.BatteryInfoModel
import co.dx365.igloo.data.models.commands.GetCassetteStateModel
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The exchange rules the reader jobs rest on: continuation of long reads and writes, one command in
 * flight with its reply matched by group, the timeout, and error codes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IglooExchangeRulesTest {

    private lateinit var reader: SimulatedIgloo
    private lateinit var igloo: Igloo

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Koin keeps one global context, so this start pairs with stopKoin in tearDown; starting
        // it twice without a stop throws.
        igloo = startKoin { androidContext(app); modules(koinIgloo) }.koin.get()
        reader = SimulatedIgloo()
    }

    @After
    fun tearDown() {
        stopKoin()
        reader.shutdown()
    }

    private fun connect(): IglooDevice.Active {
        // The cast to Success fails the test outright if connecting returns a Failure.
        val active = (onDevice { igloo.connectTo(IglooDevice.Idle(reader.address, reader.name, null)) } as Success).data
        // Goes on only once the connection has filled in a battery reading.
        waitUntil { active.settings.batteryInfo != null }
        return active
    }

    /**
     * Returns one group's received frames in arrival order, as pairs of command and packet number.
     */
    private fun frames(group: DxGroupType) =
        reader.received.filter { DxGroupType[it.group] == group }.map { DxCommandType[it.cmd] to it.numberPacket }

    @Test
    fun `a long reply is read in continuation packets and joined`() {
        // A 50-byte packet limit makes the reader split the version reply, so the expected frames
        // are READ 0 then READ_CONTINUE 1 and 2, and the joined result must still equal the
        // reader's udi.
        reader.maxPacketData = 50

        val active = connect()

        assertEquals(reader.udi, active.settings.udi)
        assertEquals(
            listOf(DxCommandType.READ to 0, DxCommandType.READ_CONTINUE to 1, DxCommandType.READ_CONTINUE to 2),
            frames(DxGroupType.VERSION)
        )
    }

    @Test
    fun `a file is written in continuation packets after the first write`() {
        val active = connect()
        // Seed 7 fixes the 1200 bytes. The source returns consecutive slices and advances position
        // by each slice's size, so isEndReached turns true after the last slice, which may be
        // shorter.
        val firmware = Random(7).nextBytes(1200)
        val source = object : PayloadDataSource {
            private var position = 0
            override val totalLength = firmware.size.toLong()
            override val isEndReached get() = position >= firmware.size
            override fun getNextBytes(length: Int) =
                firmware.copyOfRange(position, minOf(position + length, firmware.size)).also { position += it.size }
        }

        val result = onDevice { active.api.uploadFirmware("/update/fw.tar", source) }

        assertTrue(result is Success)
        assertArrayEquals(firmware, reader.files["/update/fw.tar"])
        assertEquals(
            listOf(DxCommandType.WRITE to 0, DxCommandType.WRITE_CONTINUE to 1, DxCommandType.WRITE_CONTINUE to 2),
            frames(DxGroupType.FILE_SYSTEM)
        )
    }

    @Test
    fun `commands sent together each get the reply of their own group`() {
        val active = connect()
        reader.batteryLevel = 12
        reader.cassetteInserted = true

        // Both requests are started before either is awaited, so both are pending together; each
        // must return the value set on the reader for its own group.
        val (battery, cassette) = onDevice {
            val battery = async { active.settings.getBatteryInfo() }
            val cassette = async { active.api.getCassettePrState() }
            battery.await() to cassette.await()
        }

        assertEquals(BatteryInfoModel(12, false), (battery as Success).data)
        assertEquals(GetCassetteStateModel(true), (cassette as Success).data)
    }

    @Test
    fun `an unanswered command times out after 2 s and is not retried later, and the next one runs`() {
        val active = connect()
        reader.silentGroups += DxGroupType.PR_STATE

        val started = System.currentTimeMillis()
        val result = onDevice { active.api.getCassettePrState() }
        val elapsed = System.currentTimeMillis() - started

        assertEquals(IglooException.Timeout, (result as Failure).error)
        // The window leaves slack around the 2 s timeout, and a single PR_STATE frame shows the
        // request went out once.
        assertTrue(elapsed in 2000..8000)
        assertEquals(1, frames(DxGroupType.PR_STATE).size)
        // Past the 20 s after which the send loop would write the command again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        // With replies back on, the next request succeeds and adds just one frame, so the
        // timed-out request was never sent again.
        reader.silentGroups.clear()
        assertTrue(onDevice { active.api.getCassettePrState() } is Success)
        assertEquals(2, frames(DxGroupType.PR_STATE).size)
    }

    @Test
    fun `error codes fail with the IglooException they stand for`() {
        val expected = mapOf(
            21 to IglooException.ControlLineInvalid,
            24 to IglooException.ControlLineInvalid,
            25 to IglooException.MeasuringInProgress,
            3595 to IglooException.ScanAlreadyInProgress,
            3600 to IglooException.ScanAlreadyStopped,
            3603 to IglooException.NetworkCredential.Incorrect,
            3605 to IglooException.NetworkCredential.Expired,
            3844 to IglooException.NetworkCredential.NotFound,
            7 to IglooException.DeviceError(7),
        )
        // Codes 21 and 24 both give ControlLineInvalid, and a code outside the named ones, such as
        // 7, gives DeviceError carrying that code.
        assertEquals(expected, expected.mapValues { it.key.asIglooException })

        val active = connect()
        // The reader answers ESP commands with 3844, so connectWifi must fail with NotFound.
        reader.errorCodes[DxGroupType.ESP] = 3844
        val result = onDevice { active.api.connectWifi("Lab") }

        assertEquals(IglooException.NetworkCredential.NotFound, (result as Failure).error)
    }
}
