/*
 * Checks two export paths against fixed measurements: the spreadsheet and HTML files that
 * CreateExportFilesUseCase builds for a date range, and the PDF that CreatePdfUseCaseImpl builds
 * for one result. Both tests wire the use cases with the real URI provider. Each then opens the
 * produced file from the app's cache folder, found by the URI's last path segment, and compares
 * what a reader library extracts from it. The @Before step runs first so that FileProvider
 * resolves its roots against this test's folders.
 */
package co.dx365.dxcare.feature.export

import co.dx365.database.measurement
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.core.content.FileProvider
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
import co.dx365.dxcare.feature.export.domain.CreateExportFilesUseCase
import co.dx365.dxcare.feature.export.domain.ExportFiles
import co.dx365.dxcare.feature.export.domain.vendors.LoadVendorsUseCase
import co.dx365.dxcare.feature.export.domain.vendors.VendorDictionaryImpl
import co.dx365.dxcare.feature.export.pdf.domain.PdfResult
import co.dx365.dxcare.feature.export.pdf.ui.usecases.CreatePdfUseCaseImpl
import co.dx365.dxcore.usecases.GetUriWithProviderUseCaseImpl
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.SafeActivityHolder
import co.dx365.dxcore.utils.Success
import co.dx365.stubs.pdf.ShadowPdfDocument
import co.dx365.stubs.pdf.ShadowPdfRenderer
import java.io.File
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowPdfDocument::class, ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class]
)
class ExportRulesTest {

    private val unit = MeasureUnit(LocalizedString.from("mg/L"), 7)
    private val positive = InterpretationType(1, "POS", LocalizedString.from("Positive"))
    private val negative = InterpretationType(2, "NEG", LocalizedString.from("Negative"))
    private val hcg = LoincAssay("2106-3", LoincAssay.ScaleType.QUALITY, LocalizedString.from("hCG"))
    /**
     * Qualitative result: positive, with the negative type as its only reference interpretation,
     * which the spreadsheet lists in its last column.
     */
    private val qualitative = InterpretationResult.Qualitative(
        listOf(negative), hcg, positive, ColorZone.YELLOW, ConcentrationStatus.VALID_RANGE
    )
    private val crp = LoincAssay("1988-5", LoincAssay.ScaleType.QUANTITATIVE, LocalizedString.from("CRP"))
    /**
     * Quantitative result of 4.5 in a 0 to 10 range; the value and both bounds appear as
     * spreadsheet cells and in the PDF line.
     */
    private val exact = InterpretationResult.Quantitative.ExactValue(
        4.5f, crp, positive, ColorZone.RED, ConcentrationStatus.VALID_RANGE, unit, FloatRange(0f, 10f)
    )

    @Before
    fun forgetFileProviderRoots() {
        // FileProvider keeps the roots of each authority in a static cache; each test has its own folders.
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    @Test
    fun xlsxHasTheHeaderAndOneRowPerSingleAssayResultWithItsFields() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val createExportFiles = CreateExportFilesUseCase(
            app, GetUriWithProviderUseCaseImpl(app), VendorDictionaryImpl(LoadVendorsUseCase(app))
        )
        val quantitative = measurement("m1", "P-1", LocalDateTime.of(2024, 3, 1, 10, 5, 7), listOf(exact))
        val qualitativeResult = measurement("m2", "P-2", LocalDateTime.of(2024, 3, 2, 11, 0), listOf(qualitative))
        val multiple = measurement("m3", "P-3", LocalDateTime.of(2024, 3, 2, 12, 0), listOf(exact, qualitative))

        // The cast fails the test with a ClassCastException if the use case returns any outcome
        // other than Success. The third measurement holds two results and is expected to give no
        // spreadsheet row.
        val files = (createExportFiles(
            LocalDate.of(2024, 3, 1), LocalDate.of(2024, 3, 2), listOf(quantitative, qualitativeResult, multiple)
        ) as Success<ExportFiles>).data

        // The comment names the range as from - to, and the file name is the same text with spaces
        // turned into underscores.
        assertEquals("DxCare export 2024-03-01 - 2024-03-02", files.comment)
        assertEquals("content://${app.packageName}.provider/cache/DxCare_export_2024-03-01_-_2024-03-02.xlsx", files.xlsUri.toString())
        // DataFormatter gives each cell its displayed text, so numbers compare as 4.5 or 0 rather
        // than as raw doubles. POI's row iteration only yields cells that exist, so the empty
        // strings expected below mean that blank cells are written, not skipped.
        val rows = XSSFWorkbook(File(app.cacheDir, files.xlsUri.lastPathSegment!!)).use { workbook ->
            workbook.getSheetAt(0).map { row -> row.map { DataFormatter().formatCellValue(it) } }
        }
        // Only the two single-assay measurements give rows, in input order. For the qualitative
        // one the result, unit and range cells are blank and its reference list gives Negative,
        // while the quantitative one has no reference list. Times are written with seconds, so
        // 11:00 becomes 11:00:00.
        assertEquals(
            listOf(
                listOf("Patient ID", "Age", "Sex", "Test name", "Assay code", "Assay name", "Result", "Unit",
                    "Min reference range", "Max reference range", "Interpretation", "Measurement date", "Lot",
                    "Manufacturer", "Expiry date", "Measurement time", "User name", "Reference interpretations"),
                listOf("P-1", "40", "Female", "Test m1", "1988-5", "CRP", "4.5", "mg/L", "0", "10", "Positive",
                    "2024-03-01", "LOT-1", "Siemens Healthineers", "2025-06", "10:05:07", "Anna", ""),
                listOf("P-2", "40", "Female", "Test m2", "2106-3", "hCG", "", "", "", "", "Positive",
                    "2024-03-02", "LOT-1", "Siemens Healthineers", "2025-06", "11:00:00", "Anna", "Negative"),
            ),
            rows
        )
        // Unlike the spreadsheet URI, the HTML URI's path is read directly as a file path.
        assertTrue(File(files.htmlUri.path!!).readText().contains("<td>P-2</td>"))
    }

    @Test
    fun pdfHoldsThePatientAndTheResult() {
        // A fully set-up activity is needed because the PDF use case reaches it through
        // SafeActivityHolder.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val useCase = CreatePdfUseCaseImpl(
            GetUriWithProviderUseCaseImpl(activity),
            object : SafeActivityHolder { override val requireActivity = activity }
        )
        val result = measurement("m1", "P-0042", LocalDateTime.of(2024, 3, 1, 10, 0), listOf(exact))

        // The use case runs on another thread while this one drives the main looper. Under
        // Robolectric the test thread is the main thread, so blocking it in runBlocking would stop
        // any work the use case posts there from running. The loop idles the looper every 10 ms
        // until the deferred completes.
        val outcome = GlobalScope.async { useCase(result) }
        while (!outcome.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // getCompleted may be called here because the loop only ends once the deferred has
        // completed; the cast fails the test on a non-Success outcome.
        val pdf = (outcome.getCompleted() as Success<PdfResult>).data

        val file = File(activity.cacheDir, pdf.pdfUri.lastPathSegment!!)
        val text = Loader.loadPDF(file).use { PDFTextStripper().getText(it) }
        assertTrue(text, text.contains("P-0042"))
        // The reference range is printed with an en dash between its bounds, so FloatRange(0f,
        // 10f) shows as 0–10 after the value 4.5.
        assertTrue(text, text.contains("CRP 4.5 0–10 mg/L Positive"))
        assertEquals(1190, pdf.pdfBitmap.width)
    }
}
