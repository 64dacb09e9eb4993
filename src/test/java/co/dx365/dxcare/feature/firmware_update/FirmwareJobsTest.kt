/*
 * Runs the firmware update feature end to end. A stub HTTP host serves per-hardware manifests and
 * the firmware file, a simulated reader answers through the Igloo service, and Koin builds the
 * app's real modules around a test WorkManager. setUp starts the background parts, downloads the
 * manifests and connects the reader, so each test starts with an f4 manifest newer than the
 * reader. Status changes are collected into a list in order. The tests drive the update screen's
 * view model or the reader's auto-update flag, then check that list, the reader's files, its
 * restarts and its connections.
 */
package co.dx365.dxcare.feature.firmware_update

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import co.dx365.dxcare.core.domain.firmware.CurrentFirmwareInfo
import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.feature.firmware_update.domain.Action
import co.dx365.dxcare.feature.firmware_update.domain.FirmwareUpdateState
import co.dx365.dxcare.feature.firmware_update.domain.FirmwareUpdateViewModel
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateState
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatus
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateStatusSource
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateWatcher
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdateInteractor
import co.dx365.dxcare.feature.firmware_update.domain.interactors.autoupdate.AutoUpdater
import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadFirmwareManifestUseCase
import co.dx365.dxcare.feature.firmware_update.domain.usecases.GetNewFirmwareInfoUseCase
import co.dx365.dxcare.idlePastRestartWait
import co.dx365.dxcare.libs.networking.koinNetworking
import co.dx365.dxcare.libs.storage.di.koinStorage
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.impl.koinNavigation
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.defaultDispatcherOverridden
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.data.models.commands.enums.ResponseUpdateStatus
import co.dx365.igloo.koinIgloo
import co.dx365.igloo.awaitConnectionCommands
import co.dx365.igloo.onDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import co.dx365.stubs.StubServer
import co.dx365.stubs.TestWorkManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The firmware jobs, through koinFirmwareUpdate as the app builds it, against the reader stand-in
 * and the firmware host of StubServer; the background parts are started as MainActivity starts them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FirmwareJobsTest {
    private val server = StubServer()
    /**
     * Created on first use, which is in setUp when its hardware revision is set.
     */
    private val reader by lazy { SimulatedIgloo() }
    private lateinit var koin: Koin
    /**
     * Every UpdateStatus emitted since setUp, in order; the tests compare the list whole.
     */
    private val statuses = mutableListOf<UpdateStatus>()
    /**
     * A version line followed by 1500 filler bytes, 1506 bytes in all. The manifests take their
     * size from it, so the offered size and the file on the host agree.
     */
    private val firmware = ("2.5.0\n" + "x".repeat(1500)).toByteArray()

    @Before
    fun setUp() {
        // Both hosts point at the stub's firmware folder, with trimEnd dropping a trailing slash.
        // The manifest's relative url is expected to resolve under that same folder, as the
        // download URL check shows.
        System.setProperty("dxcare.manifest.url", server.baseUrl + StubServer.FIRMWARE_PATH.trimEnd('/'))
        System.setProperty("dxcare.firmware.url", server.baseUrl + StubServer.FIRMWARE_PATH.trimEnd('/'))
        // The f4 manifest is newer than the reader and has its file on the host; no file is
        // written for the s3 one.
        manifest("f4", "2.5.0", "f4/igloo-2.5.0.tar")
        manifest("s3", "2.4.1", "s3/igloo-2.4.1.tar")
        File(server.firmwareDir, "f4/igloo-2.5.0.tar").writeBytes(firmware)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Handed to Koin as the single WorkManager, so work the feature schedules goes to it.
        val workManager = TestWorkManager.initialize(app)
        koin = startKoin {
            androidContext(app)
            modules(
                module {
                    single<WorkManager> { workManager }
                    single<LifecycleOwner> { ProcessLifecycleOwner.get() }
                },
                koinIgloo, koinStorage, koinNetworking, koinNavigation, koinFirmwareUpdate
            )
        }.koin
        // Dispatchers.Unconfined runs the collector in this thread up to its first suspension, so
        // it is subscribed before the updater starts and no status is missed.
        GlobalScope.launch(Dispatchers.Unconfined) { koin.get<UpdateStatusSource>().statusFlow.collect { statuses += it } }
        // As MainActivity starts them.
        koin.get<AutoUpdater>().start()
        koin.get<UpdateWatcher>().watch()
        koin.get<DownloadFirmwareManifestUseCase>()()
        // The manifest download finishes in the background, and later steps read the stored
        // manifest, so the test waits for it before connecting.
        waitUntil { koin.get<ManifestStore>().manifestF4 != null }
        // A revision starting with A selects the f4 manifest, as FirmwareRulesTest shows.
        reader.hardwareRevision = "A1.2"
        onDevice { koin.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null)) }
        reader.awaitConnectionCommands()
    }

    @After
    fun tearDown() {
        // Undoes the main-dispatcher override that updateAndRestart sets, so it does not carry
        // into the next test.
        defaultDispatcherOverridden = null
        // No reader stays active for the jobs this test started in GlobalScope.
        onDevice { koin.get<Igloo>().disconnect() }
        // Koin is stopped only after the disconnect, which still gets the Igloo service from it.
        stopKoin()
        reader.shutdown()
        server.close()
    }

    /**
     * Writes dir/manifest.json; for f4 at 2.5.0 this gives version 2.5.0, size 1506 and the tar's
     * relative url. A second call overwrites the file.
     */
    private fun manifest(dir: String, version: String, url: String) {
        File(server.firmwareDir, dir).mkdirs()
        File(server.firmwareDir, "$dir/manifest.json").writeText(
            """{"version":"$version","size":${firmware.size},"url":"$url","releaseNotes":{"en":"Fixes in $version"}}"""
        )
    }

    /**
     * Asks the use case for an offer using the versions the connected reader reports. device!! and
     * the Success cast fail the test when no reader is connected or the read fails; null means
     * nothing newer is offered.
     */
    private fun newFirmware(): NewFirmwareInfo? = onDevice {
        val versions = (koin.get<Igloo>().device!!.settings.getVersions() as Success).data
        koin.get<GetNewFirmwareInfoUseCase>()(versions)
    }

    /**
     * Builds the update screen's view model through Koin, with a destination whose current version
     * is 2.4.1, and only once the auto-update interactor has a last state.
     */
    private fun updateScreen(info: NewFirmwareInfo): FirmwareUpdateViewModel {
        waitUntil { koin.get<AutoUpdateInteractor>().autoUpdate?.lastState != null }
        return koin.get { parametersOf(Destination.FirmwareUpdateScreen(CurrentFirmwareInfo("2.4.1"), info)) }
    }

    private val FirmwareUpdateViewModel.update get() = stateFlow.value.firmwareUpdateState

    /** Update, then Restart and install; the restart's 120 s wait runs on the main looper's clock. */
    private fun updateAndRestart(screen: FirmwareUpdateViewModel, until: () -> Boolean) {
        screen.sendAction(Action.ByUser.OnUpdateClicked)
        waitUntil { (screen.update as FirmwareUpdateState.FirmwareUpdate).updateState == UpdateState.ReadyToApply }
        // Set after the firmware is ready and before the restart, so that only the restart's wait
        // runs where idlePastRestartWait can move its clock forward.
        defaultDispatcherOverridden = Dispatchers.Main
        screen.sendAction(Action.ByUser.OnRestartAndApplyClicked)
        waitUntil { reader.restarts == 1 }
        idlePastRestartWait(until)
    }

    @Test
    fun `the manifests are fetched and the reader's one is offered only when newer`() {
        val info = newFirmware()!!
        assertEquals("2.5.0", info.version)
        assertEquals(firmware.size.toLong(), info.sizeBytes)
        // The relative url f4/igloo-2.5.0.tar resolves under the firmware host set in setUp.
        assertEquals("${server.baseUrl}${StubServer.FIRMWARE_PATH}f4/igloo-2.5.0.tar", info.downloadUrl)
        // The next start fetches the manifests again; one not newer than the reader offers nothing.
        manifest("f4", "2.4.1", "f4/igloo-2.4.1.tar")
        koin.get<DownloadFirmwareManifestUseCase>()()
        waitUntil { koin.get<ManifestStore>().manifestF4?.version == "2.4.1" }
        assertNull(newFirmware())
    }

    @Test
    fun `a firmware the reader cannot install is reported as an apply failure`() {
        // The host now serves 14 bytes of text in place of the 1506 the manifest describes.
        File(server.firmwareDir, "f4/igloo-2.5.0.tar").writeText("not a firmware")
        val screen = updateScreen(newFirmware()!!)
        updateAndRestart(screen) { statuses.any { it is UpdateStatus.Failure } }
        // The restart is reported first, and the failure only comes once the reader returns.
        assertEquals(listOf(UpdateStatus.DeviceRestarting, UpdateStatus.Failure.ApplyFailure), statuses)
        // The reader was connected twice: once in setUp and again after its restart.
        assertEquals(2, reader.connections)
    }

    @Test
    fun `with automatic updates on, the next connection sends the firmware and schedules the install`() {
        reader.autoUpdate = true
        onDevice {
            koin.get<Igloo>().disconnect()
            koin.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null))
        }
        // The reader holds the install for later, so it is not restarted and nothing reaches the
        // status flow.
        waitUntil { reader.updateStatus == ResponseUpdateStatus.UPDATE_STATUS_DELAYED }
        assertArrayEquals(firmware, reader.files["/fs/firmware_update/update.tar"])
        assertEquals(0, reader.restarts)
        assertTrue(statuses.isEmpty())
    }

    @Test
    fun `a second tap on Update while it starts is ignored, and the update goes on`() {
        val screen = updateScreen(newFirmware()!!)
        // The second tap comes while the first is still starting; only one transfer follows, and
        // the file sent equals the firmware exactly.
        screen.sendAction(Action.ByUser.OnUpdateClicked)
        screen.sendAction(Action.ByUser.OnUpdateClicked)
        waitUntil { (screen.update as FirmwareUpdateState.FirmwareUpdate).updateState == UpdateState.ReadyToApply }
        assertArrayEquals(firmware, reader.files["/fs/firmware_update/update.tar"])
    }

    @Test
    fun `a failed download is reported and the update can start again`() {
        // The host stays reachable but has no file, which is expected to be reported as a download
        // failure that is not a network issue.
        File(server.firmwareDir, "f4/igloo-2.5.0.tar").delete()
        val screen = updateScreen(newFirmware()!!)

        screen.sendAction(Action.ByUser.OnUpdateClicked)
        waitUntil { statuses.isNotEmpty() }
        assertEquals(listOf(UpdateStatus.Failure.DownloadFailed(isNetworkIssue = false)), statuses)
        // After the failure the screen returns to Idle, so Update can be tapped again, and nothing
        // was sent to the reader.
        waitUntil { (screen.update as FirmwareUpdateState.FirmwareUpdate).updateState == UpdateState.Idle }
        assertTrue(reader.files.isEmpty())
    }
}
