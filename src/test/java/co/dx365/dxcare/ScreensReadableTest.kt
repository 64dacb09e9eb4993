/*
 * Renders real screens and checks each text's contrast against what lies behind it. assertReadable
 * draws the whole window into a bitmap, takes the most common pixel colour inside the text's
 * on-screen box as the background, and requires a contrast ratio of at least 3. The test walks the
 * terms screen, saves two measurements through the app's own use case, then opens each from the
 * results list and checks the row and the result's indicator lines.
 */
package co.dx365.dxcare

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import co.dx365.database.measurement
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.ConcentrationStatus
import co.dx365.dxcare.core.data.interpretation.DxDictionary
import co.dx365.dxcare.core.data.interpretation.FloatRange
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.feature.onboarding.databinding.FragmentOnboardingBinding
import co.dx365.dxcare.feature.results.databinding.ItemResultBinding
import co.dx365.dxcare.feature.results.databinding.ResultsFragmentBinding
import co.dx365.dxcare.features.measurement.databinding.LayoutMeasurementStateIndicatorBinding
import co.dx365.dxcare.features.measurement.databinding.MeasurementFragmentBinding
import co.dx365.dxcare.navigation.impl.R
import java.time.LocalDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The screens as the app draws them, with native graphics: each text stands out from what is behind it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class ScreensReadableTest {

    @get:Rule
    val start = AppStart()

    /** Draws the window and checks [text]'s colour against the colour that fills most of its box's shown part. */
    private fun assertReadable(text: TextView) {
        // Idling first runs pending main-thread work, such as navigation, before the window is
        // drawn.
        start.idle()
        val window = start.activity.window.decorView
        val drawn = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(drawn))
        val (left, top) = IntArray(2).also { text.getLocationInWindow(it) }
        // Rows are clipped to the bitmap: a box at top -10 with height 30 keeps rows 0 until 20;
        // at least one row must remain, or maxByOrNull returns null and the !! throws.
        val shownRows = top.coerceAtLeast(0) until (top + text.height).coerceAtMost(drawn.height)
        // The background is the mode of the box's pixels, because the fill normally covers more of
        // the box than the glyphs; in a 100 by 20 box with 1500 white and 500 dark pixels, white
        // wins.
        val behind = (left until left + text.width).flatMap { x -> shownRows.map { y -> drawn.getPixel(x, y) } }
            .groupingBy { it }.eachCount().maxByOrNull { it.value }!!.key
        // calculateContrast gives the WCAG ratio, from 1 for equal colours to 21 for black on
        // white; 3 is the bar this test sets.
        val contrast = ColorUtils.calculateContrast(text.currentTextColor, behind)
        assertTrue("\"${text.text}\" has a contrast of $contrast", contrast >= 3)
    }

    /**
     * The result is built with DxDictionary as receiver, so the lambdas can look up assays,
     * interpretation types and units; the patient id fills both identifying arguments of
     * measurement, and only the hour differs between saves, which decides the order in the list.
     */
    private fun saveMeasurement(patientId: String, hour: Int, result: suspend DxDictionary.() -> InterpretationResult) = runBlocking {
        start.get<SaveMeasurementResultsUseCase>().saveMeasurementResult(
            measurement(patientId, patientId, LocalDateTime.of(2024, 3, 1, hour, 0), listOf(start.get<DxDictionary>().result()))
        )
    }

    @Test
    fun `the terms, the results and a single result of each kind are drawn readable`() {
        start.launch()
        val onboarding = FragmentOnboardingBinding.bind(start.currentFragment.requireView())
        assertReadable(onboarding.licenseTextView)
        onboarding.agreeSwitch.isChecked = true
        onboarding.continueButton.performClick()

        // Saved at hour 10, this quantitative result is the newer one and so sits at position 1.
        saveMeasurement("P-1", 10) {
            InterpretationResult.Quantitative.ExactValue(
                12.5f, getLoincAssay("1988-5"), getInterpretationType(3), ColorZone.RED,
                ConcentrationStatus.VALID_RANGE, getMeasureUnit(1), FloatRange(0f, 10f)
            )
        }
        saveMeasurement("P-2", 9) {
            InterpretationResult.Qualitative(
                listOf(getInterpretationType(5)), getLoincAssay("2106-3"), getInterpretationType(4), ColorZone.YELLOW,
                ConcentrationStatus.VALID_RANGE
            )
        }
        val results = ResultsFragmentBinding.bind(start.shown(R.id.resultsFragment))
        // A header for the day, then the newer row first.
        for (position in 1..2) {
            val row = ItemResultBinding.bind(start.row(results.resultsList, position))
            assertReadable(row.testName)
            row.root.performClick()
            val result = LayoutMeasurementStateIndicatorBinding.bind(MeasurementFragmentBinding.bind(start.shown(R.id.resultFragment)).measurementIndicator)
            // The value, and the quantitative one's interpretation, are drawn white on the interpretation's colour.
            assertReadable(result.measurementStateLine1)
            if (position == 1) assertReadable(result.measurementStateLine2)
            // Back returns to the results screen before the next row is bound.
            start.activity.onBackPressedDispatcher.onBackPressed()
            start.shown(R.id.resultsFragment)
        }
    }
}
