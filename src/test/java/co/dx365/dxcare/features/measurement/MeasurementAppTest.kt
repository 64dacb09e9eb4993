/*
 * Runs the measurement flows from the app's start against a SimulatedIgloo reader and a
 * StubServer, whose lab-test, results and calibration URLs are set as system properties before
 * each test. newMeasurement agrees to the terms, launches the app, connects the reader and opens
 * the new-measurement form. fillAndContinue submits that form, scanned answers the QR scanner
 * activity with a chosen value, and saved reads the stored results for a patient id. Each test
 * sets the reader's cartridge, readings and timing first, then checks both the screens and the
 * stored results.
 */
package co.dx365.dxcare.features.measurement

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import co.dx365.database.usecases.measurement.GetMeasurementResultsByLabTestPatientIdUseCase
import co.dx365.dxcare.AppStart
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.feature.export.pdf.databinding.FragmentExportPdfBinding
import co.dx365.dxcare.feature.results.databinding.ResultsFragmentBinding
import co.dx365.dxcare.features.measurement.databinding.ItemMultiassayMeasurementBinding
import co.dx365.dxcare.features.measurement.databinding.ItemNewListAssayMeasurementBinding
import co.dx365.dxcare.features.measurement.databinding.LayoutMeasurementStateIndicatorBinding
import co.dx365.dxcare.features.measurement.databinding.MeasurementFragmentBinding
import co.dx365.dxcare.features.measurement.databinding.MultiassayMeasurementFragmentBinding
import co.dx365.dxcare.features.measurement.databinding.NewListAssaysMeasurementFragmentBinding
import co.dx365.dxcare.features.measurement.databinding.NewMeasurementFragmentBinding
import co.dx365.dxcare.navigation.impl.R
import co.dx365.dxcore.utils.Success
import co.dx365.igloo.awaitConnectionCommands
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.onDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import co.dx365.stubs.StubServer
import co.dx365.stubs.pdf.ShadowPdfDocument
import co.dx365.stubs.pdf.ShadowPdfRenderer
import io.github.g00fy2.quickie.QRScannerActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The measurement jobs reached as a user reaches them: results, then new measurement. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfDocument::class, ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
class MeasurementAppTest {

    /**
     * AppStart launches the app and supplies the helpers for navigation, the Koin lookup (get) and
     * idling.
     */
    @get:Rule
    val start = AppStart()

    private val reader = SimulatedIgloo()
    private val server = StubServer()

    @Before
    fun setUp() {
        // Set before any test code launches the app, so the app reads the StubServer URLs.
        System.setProperty("dxcare.labtest.url", server.baseUrl + StubServer.LAB_TEST_PATH)
        System.setProperty("dxcare.results.url", server.baseUrl + StubServer.RESULTS_PATH)
        System.setProperty("dxcare.calibration.url", server.baseUrl + "/calibration")
    }

    @After
    fun tearDown() {
        // No reader command of this test is left in flight for the next one.
        onDevice { start.get<Igloo>().disconnect() }
        // The reader shuts down only after the Igloo service has disconnected from it.
        reader.shutdown()
        server.close()
    }

    private fun newMeasurement(): NewMeasurementFragmentBinding {
        start.agreeToTerms()
        start.launch()
        // A failed connection ends the test here, before the form is reached.
        assertTrue(onDevice { start.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null)) } is Success)
        // Waits for the commands the app sends on connecting, so they are done before the
        // measurement starts.
        reader.awaitConnectionCommands()
        ResultsFragmentBinding.bind(start.shown(R.id.resultsFragment)).newMeasurementButton.performClick()
        return NewMeasurementFragmentBinding.bind(start.shown(R.id.newMeasurementFragment))
    }

    private fun NewMeasurementFragmentBinding.fillAndContinue(incubation: Boolean = false) {
        employeeNameInput.setText("Nurse A")
        patientIdInput.setText("P-1")
        maleRadioButton.isChecked = true
        timerSwitch.isChecked = incubation
        // Lets the form take in the inputs before Continue is tapped.
        start.idle()
        continueButton.performClick()
    }

    /** The scanner the app started reads [value]: the camera is played by the scanner's result. */
    private fun scanned(value: String) {
        // Takes the next started activity off the queue, so each scan answers only one scanner
        // launch.
        val scanner = shadowOf(start.activity).nextStartedActivityForResult
        assertEquals(QRScannerActivity::class.java.name, scanner.intent.component!!.className)
        // Hands RESULT_OK with the value back to the activity, as the scanner would on reading it.
        shadowOf(start.activity).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra(QRScannerActivity.EXTRA_RESULT_VALUE, value))
    }

    private fun saved(patientId: String) = runBlocking {
        start.get<GetMeasurementResultsByLabTestPatientIdUseCase>().getResultsByLabTestPatientId("", patientId)
    }

    @Test
    fun `a single-assay cartridge runs to its shown and saved result, whose export opens the PDF screen`() {
        reader.cassetteInserted = true
        reader.cartridgeMetadata = cartridge("1988-5")
        // A reading of 12.5 is shown on screen as "12".
        reader.concentrations = reading(12.5f)
        newMeasurement().fillAndContinue()

        val screen = MeasurementFragmentBinding.bind(start.shown(R.id.measurementFragment))
        // The longer wait covers the whole measurement run, which ends when Export appears.
        waitUntil(30_000) { screen.exportButton.visibility == View.VISIBLE }
        val result = LayoutMeasurementStateIndicatorBinding.bind(screen.measurementIndicator)
        assertEquals("iTest", result.measurementAssay.text.toString())
        assertEquals("12", result.measurementStateLine1.text.toString())
        assertEquals("5–20 mg/L", result.measurementDescriptionLine2.text.toString().trim())
        assertEquals(View.VISIBLE, result.idIVQrcode.visibility)
        // Exactly one result is stored for P-1, and it keeps the entered employee name.
        assertEquals("Nurse A", (saved("P-1").single() as MeasurementResult.SingleAssayResult).info.employeeName)

        screen.exportButton.performClick()
        val pdf = FragmentExportPdfBinding.bind(start.shown(R.id.exportPdfFragment))
        waitUntil { pdf.exportButton.isShown }
    }

    @Test
    fun `a multi-assay cartridge with incubation opens the multi-assay result, whose row opens its single result`() {
        reader.cassetteInserted = true
        // With incubation on, one second remaining keeps the timer step short.
        reader.remainingTimeSec = 1
        reader.cartridgeMetadata = cartridge("1988-5", "3016-3")
        reader.concentrations = reading(12.5f, 150f)
        newMeasurement().fillAndContinue(incubation = true)

        val screen = MultiassayMeasurementFragmentBinding.bind(start.shown(R.id.multiAssayResultFragment))
        // Row 1 is the second assay, whose reading is 150.
        val second = ItemMultiassayMeasurementBinding.bind(start.row(screen.resultsList, 1))
        assertTrue(second.concentration.text.startsWith("150"))
        // 12.5 mg/L lies in the normal range, 150 above the last range.
        val stored = saved("P-1").single() as MeasurementResult.MultipleAssayResult
        assertEquals(listOf(ColorZone.GREEN, ColorZone.RED), stored.assayResults.map { it.color })

        second.root.performClick()
        val single = MeasurementFragmentBinding.bind(start.shown(R.id.resultFragment))
        assertTrue(LayoutMeasurementStateIndicatorBinding.bind(single.measurementIndicator).measurementStateLine1.text.startsWith("150"))
    }

    @Test
    fun `a version 3 cartridge with the calibration service down runs on the scanned calibration QR`() {
        reader.cassetteInserted = true
        reader.concentrations = reading(12.5f)
        // The cartridge carries only calibration id 77, so its assay data must come from the
        // calibration service, which is set to fail below.
        reader.cartridgeMetadata = calibrationId(77)
        server.calibrationFailing = true
        newMeasurement().fillAndContinue()

        val screen = MeasurementFragmentBinding.bind(start.shown(R.id.measurementFragment))
        // Only peeks, so the started scanner stays in the queue for scanned to take.
        waitUntil(30_000) { shadowOf(start.activity).peekNextStartedActivityForResult() != null }
        // The scanned QR carries the cartridge data, Base64-encoded, in place of the service's
        // answer.
        scanned(Base64.encodeToString(cartridge("1988-5"), Base64.DEFAULT))
        waitUntil(30_000) { screen.exportButton.visibility == View.VISIBLE }
        assertEquals("iTest", LayoutMeasurementStateIndicatorBinding.bind(screen.measurementIndicator).measurementAssay.text.toString())
    }

    @Test
    fun `a reader lost before Continue shows the error, whose button leads to the devices screen`() {
        val form = newMeasurement()
        // The reader is lost after the form opens but before Continue.
        onDevice { start.get<Igloo>().disconnect() }
        form.fillAndContinue()
        // The error dialog's positive button leads to the devices screen.
        start.shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.shown(R.id.devicesFragment)
    }

    @Test
    fun `a scanned patient QR lists the patient's lab-test requests, and Export stores them as pending and opens results`() {
        // Requests are keyed by patient "1001"; the scanned value "PAT-1001" must reach them.
        server.labTestRequests["1001"] = listOf(labTestRequest("lt-1", "CRP"), labTestRequest("lt-2", "TSH"))
        val form = newMeasurement()

        // The patient id field's trailing icon starts the scanner; the camera is played by its result.
        val right = form.patientIdInput.right.toFloat()
        // A single ACTION_DOWN at the field's right edge is enough to start the scanner.
        form.patientIdInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, 1f, 0))
        scanned("PAT-1001")

        val list = NewListAssaysMeasurementFragmentBinding.bind(start.shown(R.id.newListAssaysMeasurementFragment))
        assertEquals("TSH", ItemNewListAssayMeasurementBinding.bind(start.row(list.resultsList, 1)).testName.text.toString())
        list.exportButton.performClick()
        start.shown(R.id.resultsFragment)
        // Each request is looked up by its own lab-test id for patient "1001", and each must have
        // exactly one pending result.
        val pending = listOf("lt-1", "lt-2").flatMap {
            runBlocking { start.get<GetMeasurementResultsByLabTestPatientIdUseCase>().getResultsByLabTestPatientId(it, "1001") }
        }
        assertEquals(2, pending.size)
        assertTrue(pending.all { it is MeasurementResult.PendingAssayResult })
    }
}
