/*
 * Runs the export flows from a real app start against three saved measurements: today one with a
 * single quantitative result and one with that result plus a qualitative one, and yesterday a
 * qualitative one. One test exports today's results to a spreadsheet through a web preview; the
 * other exports a single result to PDF. Both end at a chooser intent whose stream is a file in the
 * cache directory under the app's provider authority.
 */
package co.dx365.dxcare.feature.export

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.AppStart
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.ConcentrationStatus
import co.dx365.dxcare.core.data.interpretation.FloatRange
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.interpretation.InterpretationType
import co.dx365.dxcare.core.data.interpretation.LoincAssay
import co.dx365.dxcare.core.data.interpretation.MeasureUnit
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.feature.export.databinding.ExportFragmentBinding
import co.dx365.dxcare.feature.export.databinding.PreviewFragmentBinding
import co.dx365.dxcare.feature.export.pdf.databinding.FragmentExportPdfBinding
import co.dx365.dxcare.feature.results.databinding.ResultsFragmentBinding
import co.dx365.dxcare.features.measurement.databinding.MeasurementFragmentBinding
import co.dx365.dxcare.navigation.impl.R
import co.dx365.stubs.pdf.ShadowPdfDocument
import co.dx365.stubs.pdf.ShadowPdfRenderer
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The export jobs from the app's start, reached as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfDocument::class, ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class])
class ExportJobsTest {

    @get:Rule
    val start = AppStart()

    private val unit = MeasureUnit(LocalizedString.from("mg/L"), 1)
    private val positive = InterpretationType(4, "POS", LocalizedString.from("positive"))
    private val negative = InterpretationType(5, "NEG", LocalizedString.from("negative"))
    private val crp = LoincAssay("1988-5", LoincAssay.ScaleType.QUANTITATIVE, LocalizedString.from("CRP"))
    private val hcg = LoincAssay("2106-3", LoincAssay.ScaleType.QUALITY, LocalizedString.from("hCG"))
    private val exact = InterpretationResult.Quantitative.ExactValue(
        4.5f, crp, positive, ColorZone.RED, ConcentrationStatus.VALID_RANGE, unit, FloatRange(0f, 10f)
    )
    private val qualitative = InterpretationResult.Qualitative(
        listOf(negative), hcg, positive, ColorZone.YELLOW, ConcentrationStatus.VALID_RANGE
    )

    /**
     * Runs before each test: agreement first, so launch lands on results, then the measurements;
     * single at 9:00 and multi at 9:30 today put multi first in the newest-first list, and
     * yesterday's qualitative one stays out of today's export.
     */
    @Before
    fun saveMeasurements() {
        // FileProvider keeps the roots of each authority in a static cache; each test has its own folders.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        start.agreeToTerms()
        val today = LocalDate.now().atTime(9, 0)
        runBlocking {
            listOf(
                measurement("single", today, listOf(exact)),
                measurement("multi", today.plusMinutes(30), listOf(exact, qualitative)),
                measurement("qualitative", today.minusDays(1), listOf(qualitative)),
            ).forEach { start.get<SaveMeasurementResultsUseCase>().saveMeasurementResult(it) }
        }
    }

    /**
     * The id feeds the patient, lab and test name, so P-single identifies the single measurement
     * in exported text; the system zone matches the one LocalDate.now() used for today.
     */
    private fun measurement(id: String, date: java.time.LocalDateTime, results: List<InterpretationResult>) =
        MeasurementResult.createFrom(
            "Test $id", date, ZoneId.systemDefault(),
            MeasurementInfo("P-$id", "doctor", "lab-$id", "Test $id", 40, true, "Anna", false, "Igloo 1", id),
            results, "LOT-1", 3, LocalDate.of(2025, 6, 30)
        )

    /**
     * Polls up to 1000 times, idling the main looper and then sleeping 10 ms, so work on other
     * threads gets about ten seconds in all before it fails.
     */
    private fun awaitUntil(done: () -> Boolean) {
        repeat(1000) {
            start.idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Waits for any started activity, requires it to be a chooser and returns the intent it wraps,
     * whose extras carry the shared file.
     */
    private fun sharedIntent(): Intent {
        awaitUntil { shadowOf(start.activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(start.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun todaysResultsAreExportedToXlsxPreviewedAndShared() {
        start.launch()
        // The menu item with id menu_settings is what leads to the export screen here.
        ResultsFragmentBinding.bind(start.currentFragment.requireView()).toolbar.menu
            .performIdentifierAction(R.id.menu_settings, 0)
        awaitUntil { start.currentDestination == R.id.exportFragment }
        val export = ExportFragmentBinding.bind(start.currentFragment.requireView())
        awaitUntil { export.createButton.isShown && export.createButton.isEnabled }
        // Today's two measurements, under one date header.
        assertEquals(3, export.resultsRecyclerView.adapter!!.itemCount)

        export.createButton.performClick()
        awaitUntil { start.currentDestination == R.id.periodFragment }
        val preview = PreviewFragmentBinding.bind(start.currentFragment.requireView())
        // The preview loads a file URL; its path is read directly to check that the HTML carries
        // the single measurement's patient id.
        awaitUntil { shadowOf(preview.webView).lastLoadedUrl != null }
        val html = File(Uri.parse(shadowOf(preview.webView).lastLoadedUrl).path!!).readText()
        assertTrue(html.contains("P-single"))

        preview.exportButton.performClick()
        val shared = sharedIntent()
        val xlsx = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared URI uses the package name plus .provider as its authority, and its last path
        // segment names a non-empty file in the cache directory.
        assertEquals("${start.app.packageName}.provider", xlsx.authority)
        assertTrue(File(start.app.cacheDir, xlsx.lastPathSegment!!).length() > 0)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("DxCare export"))
    }

    @Test
    fun aResultIsExportedToPdfShownAndShared() {
        start.launch()
        val results = ResultsFragmentBinding.bind(start.currentFragment.requireView())
        // Waiting for position 2 also waits until the list is laid out with the header and both of
        // today's rows.
        awaitUntil { results.resultsList.findViewHolderForAdapterPosition(2) != null }
        // 0: today's date, 1: the multi-assay result (latest first), 2: the single result.
        results.resultsList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        awaitUntil { start.currentDestination == R.id.resultFragment }
        MeasurementFragmentBinding.bind(start.currentFragment.requireView()).exportButton.performClick()
        awaitUntil { start.currentDestination == R.id.exportPdfFragment }
        val pdf = FragmentExportPdfBinding.bind(start.currentFragment.requireView())
        awaitUntil { pdf.exportButton.isShown }
        // A drawable on the preview shows the PDF was rendered before export.
        assertTrue(pdf.pdfPreview.drawable != null)

        pdf.exportButton.performClick()
        val shared = sharedIntent()
        assertEquals("application/pdf", shared.type)
        val file = File(start.app.cacheDir, shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!)
        // PDFBox loads the shared file and extracts its text to find the patient id.
        val text = org.apache.pdfbox.Loader.loadPDF(file).use { org.apache.pdfbox.text.PDFTextStripper().getText(it) }
        assertTrue(text, text.contains("P-single"))
    }
}
