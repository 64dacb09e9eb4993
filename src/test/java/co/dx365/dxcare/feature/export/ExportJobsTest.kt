package co.dx365.dxcare.feature.export

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import co.dx365.database.AppDatabase
import co.dx365.database.di.koinDatabase
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.ConcentrationStatus
import co.dx365.dxcare.core.data.interpretation.DxDictionary
import co.dx365.dxcare.core.data.interpretation.FloatRange
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.interpretation.InterpretationType
import co.dx365.dxcare.core.data.interpretation.LoincAssay
import co.dx365.dxcare.core.data.interpretation.MeasureUnit
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.feature.export.domain.ExportViewModel
import co.dx365.dxcare.feature.export.domain.PeriodViewModel
import co.dx365.dxcare.feature.export.pdf.domain.ExportPdfViewModel
import co.dx365.dxcare.feature.export.pdf.koinExportPdf
import co.dx365.dxcare.feature.results.domain.ResultListItem
import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.storage.di.koinStorage
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcare.navigation.api.Screen
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcore.di.koinCoreUi
import co.dx365.dxcore.utils.SafeActivityHolder
import co.dx365.stubs.pdf.ShadowPdfDocument
import co.dx365.stubs.pdf.ShadowPdfRenderer
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The export jobs through the view models and use cases as koinExport and koinExportPdf build them. */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [ShadowPdfDocument::class, ShadowPdfRenderer::class, ShadowPdfRenderer.ShadowPage::class]
)
class ExportJobsTest {

    private val unit = MeasureUnit(LocalizedString.from("mg/L"), 7)
    private val positive = InterpretationType(1, "POS", LocalizedString.from("Positive"))
    private val negative = InterpretationType(2, "NEG", LocalizedString.from("Negative"))
    private val crp = LoincAssay("1988-5", LoincAssay.ScaleType.QUANTITATIVE, LocalizedString.from("CRP"))
    private val hcg = LoincAssay("2106-3", LoincAssay.ScaleType.QUALITY, LocalizedString.from("hCG"))
    private val exact = InterpretationResult.Quantitative.ExactValue(
        4.5f, crp, positive, ColorZone.RED, ConcentrationStatus.VALID_RANGE, unit, FloatRange(0f, 10f)
    )
    private val qualitative = InterpretationResult.Qualitative(
        listOf(negative), hcg, positive, ColorZone.YELLOW, ConcentrationStatus.VALID_RANGE
    )

    private val destinations = mutableListOf<Destination>()
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(koinDatabase, koinStorage, koinCoreUi, koinExport, koinExportPdf, module {
                single<DxDictionary> {
                    object : DxDictionary {
                        override suspend fun getInterpretationType(shortCode: Int) = listOf(positive, negative).first { it.shortCode == shortCode }
                        override suspend fun getLoincAssay(loincNum: String) = listOf(crp, hcg).first { it.loincNum == loincNum }
                        override suspend fun getMeasureUnit(shortCode: Int) = unit
                    }
                }
                single<SafeActivityHolder> { object : SafeActivityHolder { override val requireActivity = activity } }
                single<DxAnalytic> { object : DxAnalytic { override fun trackEvent(event: DxEvent) {} } }
                single<Navigation> {
                    object : Navigation {
                        override fun forwardTo(destination: Destination, sharedElement: SharedElement?) { destinations += destination }
                        override fun goBack() {}
                        override fun goBackTo(screen: Screen) {}
                        override fun goToMainScreen() {}
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let {
            (it.get(null) as AppDatabase?)?.close()
            it.set(null, null)
        }
    }

    private fun measurement(id: String, date: LocalDateTime, results: List<InterpretationResult>) =
        MeasurementResult.createFrom(
            "Test $id", date, ZoneId.systemDefault(),
            MeasurementInfo("P-$id", "doctor", "lab-$id", "Test $id", 40, true, "Anna", false, "Igloo 1", id),
            results, "LOT-1", 3, LocalDate.of(2025, 6, 30)
        )

    private fun awaitUntil(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    private fun sharedIntent(): Intent {
        val chooser = requireNotNull(shadowOf(activity).nextStartedActivity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun exportOfAPeriodShowsItsResultsAndSharesTheXlsx() {
        val today = LocalDate.now().atTime(9, 0)
        val single = measurement("single", today, listOf(exact))
        val multi = measurement("multi", today.plusMinutes(30), listOf(exact, qualitative))
        val yesterdays = measurement("qualitative", today.minusDays(1), listOf(qualitative))
        runBlocking {
            listOf(single, multi, yesterdays).forEach { GlobalContext.get().get<SaveMeasurementResultsUseCase>().saveMeasurementResult(it) }
        }

        val export = GlobalContext.get().get<ExportViewModel>()
        awaitUntil { export.stateFlow.value is ExportViewModel.State.Results }
        assertEquals(2, (export.stateFlow.value as ExportViewModel.State.Results).results.count { it is ResultListItem.Result })

        export.sendAction(ExportViewModel.Action.ByUser.OnPeriodUpdated(LocalDate.now().minusDays(3), LocalDate.now().minusDays(2)))
        awaitUntil { export.stateFlow.value is ExportViewModel.State.NoResults }

        export.sendAction(ExportViewModel.Action.ByUser.OnPeriodUpdated(LocalDate.now().minusDays(1), LocalDate.now()))
        awaitUntil { (export.stateFlow.value as? ExportViewModel.State.Results)?.dateFrom == LocalDate.now().minusDays(1) }
        export.sendAction(ExportViewModel.Action.ByUser.OnPreviewClicked)
        awaitUntil { destinations.isNotEmpty() }
        val preview = destinations.single() as Destination.ExportPreviewScreen
        assertTrue(Uri.parse(preview.htmlUriString).path!!.let { java.io.File(it).readText() }.contains("P-qualitative"))

        val period = GlobalContext.get().get<PeriodViewModel> { parametersOf(preview) }
        period.sendAction(PeriodViewModel.Action.ByUser.OnExportClicked)
        awaitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val shared = sharedIntent()
        assertEquals(Uri.parse(preview.xlsUriString), shared.getParcelableExtra(Intent.EXTRA_STREAM))
        assertEquals(preview.comment, shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun pdfOfOneResultIsRenderedAndShared() {
        val result = measurement("single", LocalDate.now().atTime(9, 0), listOf(exact))

        val pdf = GlobalContext.get().get<ExportPdfViewModel> { parametersOf(Destination.ExportPdfScreen(result)) }
        pdf.sendAction(ExportPdfViewModel.Action.ByUi.OnUiShown(Locale.ENGLISH))
        awaitUntil { pdf.stateFlow.value is ExportPdfViewModel.State.Preview }
        val preview = pdf.stateFlow.value as ExportPdfViewModel.State.Preview
        assertEquals("${activity.packageName}.provider", preview.pdfUri.authority)

        pdf.sendAction(ExportPdfViewModel.Action.ByUi.OnExportClicked)
        awaitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val shared = sharedIntent()
        assertEquals("application/pdf", shared.type)
        assertEquals(preview.pdfUri, shared.getParcelableExtra(Intent.EXTRA_STREAM))
    }
}
