/*
 * Tests the measurement flows through the view models as Koin builds them, outside the app's own
 * start. setUp starts a StubServer, points the clients at it through system properties, grants
 * Bluetooth, and starts Koin with a test module that binds a WorkManager and a navigation
 * recorder. Each test connects a SimulatedIgloo, gives it cartridge bytes and readings from the
 * helpers at the end of the file, gets a view model from Koin, and polls its state or the recorded
 * destinations. tearDown stops Koin, the reader and the server in turn. The helpers write
 * cartridge metadata with IglooDataSerializer.
 */
package co.dx365.dxcare.features.measurement

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import androidx.work.WorkManager
import co.dx365.database.di.koinDatabase
import co.dx365.database.usecases.measurement.GetMeasurementResultsByLabTestPatientIdUseCase
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.AppVersionInfo
import co.dx365.dxcare.core.domain.ApplicationId
import co.dx365.dxcare.features.measurement.newTestList.domain.Action as ListAction
import co.dx365.dxcare.features.measurement.newTestList.domain.NewListAssaysViewModel
import co.dx365.dxcare.features.measurement.new_.domain.Action as NewAction
import co.dx365.dxcare.features.measurement.new_.domain.NewMeasurementViewModel
import co.dx365.dxcare.features.measurement.process.domain.Action
import co.dx365.dxcare.features.measurement.process.domain.IglooTestState
import co.dx365.dxcare.features.measurement.process.domain.MeasurementViewModel
import co.dx365.dxcare.features.measurement.process.domain.Signal
import co.dx365.dxcare.libs.analytics.koinAnalytics
import co.dx365.dxcare.libs.logs.koinLogger
import co.dx365.dxcare.libs.networking.koinNetworking
import co.dx365.dxcare.libs.results.upload.koinDxResultsUploader
import co.dx365.dxcare.libs.results.upload.data.database.usecases.FetchResultsUseCases
import co.dx365.dxcare.libs.results.upload.domain.DxResultsUpload
import co.dx365.dxcare.libs.storage.di.koinStorage
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.Screen
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.domain.parser.IglooDataSerializer
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.koinIgloo
import co.dx365.igloo.onDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.waitUntil
import co.dx365.stubs.StubServer
import co.dx365.stubs.TestWorkManager
import com.google.firebase.provider.FirebaseInitProvider
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The measurement jobs through the view models as koinMeasurement builds them, with the reader
 * stand-in and the stand-in servers (lab-test requests, calibration, results).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasurementJobsTest {

    /**
     * Only forwardTo records anything; the other navigation calls do nothing. A
     * CopyOnWriteArrayList lets the test iterate the list while another thread adds to it. measure
     * and several tests stop waiting as soon as any destination is recorded.
     */
    private class Recorder : Navigation {
        val destinations = CopyOnWriteArrayList<Destination>()
        override fun forwardTo(destination: Destination, sharedElement: SharedElement?) { destinations += destination }
        override fun goBack() {}
        override fun goBackTo(screen: Screen) {}
        override fun goToMainScreen() {}
    }

    private lateinit var server: StubServer
    private lateinit var koin: Koin
    private val navigation = Recorder()
    /**
     * One simulated reader for each test instance, shut down in tearDown.
     */
    private val reader = SimulatedIgloo()

    @Before
    fun setUp() {
        server = StubServer()
        // These are set before Koin starts, so any module that reads them while being built gets
        // the stub server's URLs.
        System.setProperty("dxcare.results.url", server.baseUrl + StubServer.RESULTS_PATH)
        System.setProperty("dxcare.labtest.url", server.baseUrl + StubServer.LAB_TEST_PATH)
        System.setProperty("dxcare.calibration.url", server.baseUrl + "/calibration")
        // Config makes this a plain Application, so nothing has started Koin yet and this test
        // starts its own.
        val app = RuntimeEnvironment.getApplication()
        // Only the Bluetooth permissions are granted here; AppStart also grants location.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "co.dx365.dxcare.firebaseinitprovider")
        val workManager = TestWorkManager.initialize(app)
        // The first module binds what the app would otherwise provide: an application id, a
        // version, the test WorkManager and the recorder as Navigation.
        koin = startKoin {
            androidContext(app)
            modules(
                module {
                    single<ApplicationId> { object : ApplicationId { override val id = "app-1" } }
                    single { AppVersionInfo("1.3.1") }
                    single<WorkManager> { workManager }
                    single<Navigation> { navigation }
                },
                koinIgloo, koinStorage, koinDatabase, koinMeasurement, koinAnalytics, koinLogger,
                koinDxResultsUploader, koinNetworking
            )
        }.koin
    }

    @After
    fun tearDown() {
        // Koin's global context must be stopped here, because the next test's startKoin fails
        // while one is still running.
        stopKoin()
        reader.shutdown()
        server.close()
    }

    private fun connectReader() {
        // Connects to the simulated reader by its address and name. Any result other than Success
        // fails the test here, not later inside a measurement.
        val result = onDevice { koin.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null)) }
        assertTrue(result is Success)
    }

    /**
     * nanoTime makes measurementId differ on each call, so saved can tell this run's rows apart
     * from others for the same patient and request.
     */
    private fun info(incubation: Boolean = false, labTestRequestId: String = "") = MeasurementInfo(
        patientId = "P-1", doctorId = "d-1", labTestRequestId = labTestRequestId, testName = "", patientAge = 40,
        isMale = true, employeeName = "Nurse A", isIncubationRequired = incubation, deviceName = reader.name,
        measurementId = "m-${System.nanoTime()}"
    )

    /**
     * Gets a view model for the measurement screen of [info], then waits up to 30 000 until
     * [until] holds on its state or any destination is recorded. It returns the view model either
     * way, so a caller's cast to an end state fails when navigation ended the wait.
     */
    private fun measure(info: MeasurementInfo, until: (IglooTestState) -> Boolean = { it.isEnd() }): MeasurementViewModel {
        val viewModel = koin.get<MeasurementViewModel> { parametersOf(Destination.MeasurementScreen(info)) }
        waitUntil(30_000) { until(viewModel.stateFlow.value.iglooTestState) || navigation.destinations.isNotEmpty() }
        return viewModel
    }

    /**
     * The five states in which the tests treat a measurement as finished.
     */
    private fun IglooTestState.isEnd() = this is IglooTestState.IglooTestResult || this is IglooTestState.IglooTestError ||
        this is IglooTestState.InvalidControlLine || this is IglooTestState.IglooUploadMetadata ||
        this is IglooTestState.IglooTestTimeout

    /**
     * Reads the stored results for the request and the patient, then keeps only this measurement's
     * rows.
     */
    private fun saved(info: MeasurementInfo) = runBlocking {
        koin.get<GetMeasurementResultsByLabTestPatientIdUseCase>().getResultsByLabTestPatientId(info.labTestRequestId, info.patientId)
    }.filter { it.info.measurementId == info.measurementId }

    @Test
    fun `a single-assay cartridge gives its interpreted result, saved, and queued when it belongs to a lab-test request`() {
        koin.get<DxResultsUpload>() // up from the app's start, as in the app
        connectReader()
        reader.cassetteInserted = true
        // One strip with the 1988-5 assay, read as 12.5. That lies inside 5..20, so the result is
        // green and its range is shown as "5–20".
        reader.cartridgeMetadata = cartridge("1988-5")
        reader.concentrations = reading(12.5f)
        val info = info(labTestRequestId = "lt-3")

        val state = measure(info).stateFlow.value.iglooTestState as IglooTestState.IglooTestResult

        assertEquals(ColorZone.GREEN, state.resultInterpretationColor)
        assertEquals("5–20", state.referenceRange)
        // The single stored row takes its testName, "iTest", from the cartridge.
        assertEquals("iTest", (saved(info).single() as MeasurementResult.SingleAssayResult).testName)
        val queue = koin.get<FetchResultsUseCases>()
        // Passes whether the upload has already reached the server or the result still waits in
        // the queue for request lt-3.
        waitUntil { server.resultPosts.any { it["patientId"] == "P-1" } || runBlocking { queue.fetchResultsWithLimit(10) }.any { it.labTestId == "lt-3" } }
    }

    @Test
    fun `a version 3 cartridge takes its calibration from the service`() {
        connectReader()
        reader.cassetteInserted = true
        reader.concentrations = reading(12.5f)
        // The metadata holds only id 77, and the server holds the full cartridge bytes under that
        // id. A result therefore shows they were fetched and read.
        reader.cartridgeMetadata = calibrationId(77)
        server.calibrations[77] = cartridge("1988-5")

        assertTrue(measure(info()).stateFlow.value.iglooTestState is IglooTestState.IglooTestResult)
    }

    @Test
    fun `an invalid control line ends in its error, and exit while completing asks for confirmation`() {
        connectReader()
        reader.cassetteInserted = true
        reader.cartridgeMetadata = cartridge("1988-5")
        // Code 5 instead of 1 on the first strip's control line.
        reader.concentrations = reading(12.5f, controlStatus = 5)

        // The wait stops while the test is still completing, so the exit below is sent in that
        // state. An end state also stops the wait.
        val viewModel = measure(info()) { it is IglooTestState.IglooCompletingTest || it.isEnd() }
        viewModel.sendAction(Action.ByUser.OnExitClicked)
        // first suspends until the view model emits a signal.
        val signal = runBlocking { viewModel.signalFlow.first() }
        assertEquals(Signal.ShowExitConfirmation, signal)
        // The measurement still ends in InvalidControlLine after the exit click.
        waitUntil { viewModel.stateFlow.value.iglooTestState == IglooTestState.InvalidControlLine }

        // A failing control on the second strip ends the same way.
        reader.cartridgeMetadata = cartridge("1988-5", "1988-5")
        // Written out by hand because reading sets controlStatus on the first strip only. The
        // order is strip 1's control and value, then strip 2's control (code 5) and value.
        reader.concentrations = listOf(Triple(1f, 1, 1), Triple(12.5f, 1, 1), Triple(1f, 1, 5), Triple(8f, 1, 1))
        assertEquals(IglooTestState.InvalidControlLine, measure(info()).stateFlow.value.iglooTestState)
    }

    @Test
    fun `a reader error ends in the test error, and a cartridge pulled while incubating is asked back for its test`() {
        connectReader()
        reader.cassetteInserted = true
        reader.cartridgeMetadata = cartridge("1988-5")
        // Code 1 in the concentration-light group ends the measurement in IglooTestError.
        reader.errorCodes[DxGroupType.CONCENTRATION_LIGHT] = 1
        assertEquals(IglooTestState.IglooTestError, measure(info()).stateFlow.value.iglooTestState)

        // With 60 seconds left, the incubation is still running when the cartridge is pulled
        // below.
        reader.remainingTimeSec = 60
        val incubating = measure(info(incubation = true)) { it is IglooTestState.IglooIncubatingTest }
        // Lets the incubation run for a while before the cartridge is pulled.
        Thread.sleep(2500)
        reader.cassetteInserted = false
        // The waiting state names the test the cartridge belongs to, "iTest" from the cartridge's
        // metadata.
        waitUntil { (incubating.stateFlow.value.iglooTestState as? IglooTestState.IglooWaitingForReturnCartridge)?.testName == "iTest" }
        reader.cassetteInserted = true
        // Reinserting the cartridge returns the same view model to incubating.
        waitUntil { incubating.stateFlow.value.iglooTestState is IglooTestState.IglooIncubatingTest }
    }

    @Test
    fun `an empty patient id keeps Continue off, a later name edit leaves it on, and Continue carries the form and the reader's name`() {
        connectReader()
        val form = koin.get<NewMeasurementViewModel> { parametersOf(Destination.NewMeasurementScreen()) }
        form.sendAction(NewAction.ByUser.OnEmployeeNameUpdated("Nurse B"))
        form.sendAction(NewAction.ByUser.OnPatientIdUpdated(""))
        // Waits for the form's state to catch up before reading canContinue.
        waitUntil { form.stateFlow.value.employeeName == "Nurse B" }
        assertTrue(!form.stateFlow.value.canContinue)
        form.sendAction(NewAction.ByUser.OnPatientIdUpdated("P-9"))
        // A name edit made after a valid id must leave Continue on.
        form.sendAction(NewAction.ByUser.OnEmployeeNameUpdated("Nurse C"))
        waitUntil { form.stateFlow.value.employeeName == "Nurse C" }
        assertTrue(form.stateFlow.value.canContinue)
        // The wait below ends on the first destination. single then checks that Continue forwarded
        // exactly once.
        form.sendAction(NewAction.ByUser.OnContinueClicked(40, false, true))
        waitUntil { navigation.destinations.isNotEmpty() }
        val info = (navigation.destinations.single() as Destination.MeasurementScreen).measurementInfo
        // The device name comes from the connected reader, not from anything the form was given.
        assertEquals(listOf("P-9", "Nurse C", reader.name, "true"), listOf(info.patientId, info.employeeName, info.deviceName, "${info.isIncubationRequired}"))
    }

    @Test
    fun `each scanned patient gets their own lab-test requests, and a second export stores nothing twice`() {
        // Patient 1001 has two requests and patient 1002 has one. The stub server answers by
        // patient id.
        server.labTestRequests["1001"] = listOf(labTestRequest("lt-1", "CRP"), labTestRequest("lt-2", "TSH"))
        server.labTestRequests["1002"] = listOf(labTestRequest("lt-5", "Ferritin"))
        connectReader()
        val form = koin.get<NewMeasurementViewModel> { parametersOf(Destination.NewMeasurementScreen()) }

        // Scanned 1002 first, so the recorded lists must come in that order, each holding only its
        // own patient's requests.
        form.sendAction(NewAction.ByUser.OnPatientQRIdUpdated("PAT-1002"))
        form.sendAction(NewAction.ByUser.OnPatientQRIdUpdated("PAT-1001"))
        waitUntil { navigation.destinations.size == 2 }

        val lists = navigation.destinations.map { (it as Destination.NewListAssaysScreen).measurementInfo }
        assertEquals(listOf(listOf("Ferritin"), listOf("CRP", "TSH")), lists.map { list -> list.map { it.testName } })
        // 52 is the "Age" field of labTestRequest, carried into each MeasurementInfo.
        assertEquals(52, lists[1][0].patientAge)
        navigation.destinations.clear()
        // Exports the same list twice with a new view model each time, waiting for each export's
        // navigation before starting the next.
        repeat(2) {
            val list = koin.get<NewListAssaysViewModel> { parametersOf(Destination.NewListAssaysScreen(lists[1])) }
            list.sendAction(ListAction.ByUser.OnExportClicked)
            waitUntil { navigation.destinations.size == it + 1 }
        }
        assertEquals(Destination.ResultsScreen, navigation.destinations.last())
        val pending = lists[1].flatMap { runBlocking { koin.get<GetMeasurementResultsByLabTestPatientIdUseCase>().getResultsByLabTestPatientId(it.labTestRequestId, it.patientId) } }
        // Two requests give two stored rows; storing again on the second export would give four.
        assertEquals(2, pending.size)
        assertTrue(pending.all { it is MeasurementResult.PendingAssayResult })
    }
}

/**
 * Runs [block] on a new serializer and returns the bytes it built.
 */
private fun bytes(block: IglooDataSerializer.() -> Unit) = IglooDataSerializer().apply(block).build()

/**
 * Writes the float as its 4 bytes in little-endian order.
 */
private fun IglooDataSerializer.f32(value: Float) =
    byteArray(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array())

/**
 * Writes the string, then (size minus its length) zero bytes. For example, "iTest" at size 10 gets
 * 5, and a value as long as size or longer gets none.
 */
private fun IglooDataSerializer.text(value: String, size: Int) {
    string(value); repeat(size - value.length) { u8(0) }
}

/** Version 3 metadata: only the id of the calibration that the calibration service holds. */
internal fun calibrationId(id: Int) = bytes { u32_t(id) }

/** A lab-test request of patient 1001 as the request API returns it, for a CRP-like assay. */
internal fun labTestRequest(id: String, title: String) = mapOf(
    "labTestRequestid" to id, "patientId" to "1001", "doctorId" to "d-1", "facilityId" to "f-1", "testId" to "t",
    "labTesttype" to "1", "created_request" to "2024-01-01", "categoryId" to "c", "Age" to "52", "gender" to "Male",
    "title" to title, "testCode" to "1988-5", "minRange" to "5", "maxRange" to "20", "unit" to "mg/L",
    "description" to "", "test_info" to "", "Status" to "0"
)

/** A V1 cartridge "iTest" whose strips each hold one 5PL assay per LOINC, unit mg/L, normal range 5..20. */
internal fun cartridge(vararg loincs: String) = bytes {
    u8(1); u16_t(0)
    text("iTest", 10); u8(3); text("S123", 10); text("L456", 10); u8(40); u8(6)
    u8(2); u8(1); u8(2); u8(3); u8(4); u8(10); u8(20); u8(30); u8(40); u8(50); u8(60)
    // The strip count is written before the strips, so it always equals the number of blocks the
    // loop writes.
    u8(loincs.size)
    // Each strip repeats the same block, apart from its LOINC.
    loincs.forEach { loinc ->
        u8(1); u16_t(100); u16_t(200); u16_t(300); u16_t(40); u16_t(9); u8(5); u8(2); u8(3)
        u8(1)
        text(loinc, 10); u8(2); u8(1); u8(0x82)
        // Five floats: 0.5, 1.5, 2.5, 3.5 and 4.5.
        repeat(5) { f32(it + 0.5f) }
        u8(0)
        f32(0.1f); u8(1); u8(1); f32(0.2f)
        u8(3); f32(5f); u8(0x02); f32(20f); u8(0x81); f32(100f); u8(0x03)
    }
    // Written once, after all the strips.
    u16_t(0x1234)
}

/** Per strip its control line then its assay's value, each with interpretation code 1 (normal). */
internal fun reading(vararg values: Float, controlStatus: Int = 1) = values.toList().flatMapIndexed { i, value ->
    listOf(Triple(1f, 1, if (i == 0) controlStatus else 1), Triple(value, 1, 1))
}
