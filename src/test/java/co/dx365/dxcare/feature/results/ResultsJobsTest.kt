/*
 * Drives the results screen of the running app with real storage. Six measurements are saved
 * through SaveMeasurementResultsUseCase. The tests read the list from the adapter, tap, swipe and
 * go back through the views, then check the navigation destination and the Destination argument
 * each screen received. Rows are made to exist by laying the RecyclerView out at a fixed size, and
 * swipes call ItemTouchHelper's callback directly. A simulated reader is created only in the test
 * that needs one and is shut down after it.
 */
package co.dx365.dxcare.feature.results

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.dx365.database.usecases.measurement.GetMeasurementResultsUseCase
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.AppStart
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.interpretation.ConcentrationStatus
import co.dx365.dxcare.core.data.interpretation.DxDictionary
import co.dx365.dxcare.core.data.interpretation.FloatRange
import co.dx365.dxcare.core.data.interpretation.InterpretationResult
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.feature.results.databinding.ItemResultBinding
import co.dx365.dxcare.feature.results.databinding.ResultsFragmentBinding
import co.dx365.dxcare.feature.results.domain.ResultListItem
import co.dx365.dxcare.feature.results.ui.ResultsAdapter
import co.dx365.dxcare.feature.settings.databinding.FragmentLicenseAgreementBinding
import co.dx365.dxcare.feature.settings.databinding.FragmentSettingsBinding
import co.dx365.dxcare.feature.settings.menu.domain.LINK_LEGAL_INFO
import co.dx365.dxcare.feature.settings.menu.domain.LINK_SUPPORT
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.impl.R
import co.dx365.igloo.awaitConnectionCommands
import co.dx365.igloo.onDevice
import co.dx365.igloo.waitUntil
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The results list, the settings menu and the licence screen, run from the app's start with
 * measurements saved through the app's own use cases.
 */
@RunWith(RobolectricTestRunner::class)
class ResultsJobsTest {

    @get:Rule
    val start = AppStart()

    /**
     * Set only by the test that connects a reader, so tearDown shuts one down only when it exists.
     */
    private var reader: SimulatedIgloo? = null

    @After
    fun tearDown() {
        reader?.shutdown()
    }

    /**
     * The id also fills the last field, so each measurement's info differs and can be matched
     * against the Destination a row opens.
     */
    private fun info(id: String, patientId: String) =
        MeasurementInfo(patientId, "doctor", "", "Test $id", 40, true, "Anna", false, "igloo-0001", id)

    /**
     * Dates are read in UTC; an empty result list makes a pending measurement, which the list
     * shows as pending.
     */
    private fun measurement(id: String, patientId: String, date: LocalDateTime, results: List<InterpretationResult>) =
        MeasurementResult.createFrom(
            "Test $id", date, ZoneId.of("UTC"), info(id, patientId), results, "LOT-1", 3, LocalDate.of(2030, 1, 1)
        )

    /** Two of each kind over three days, saved through SaveMeasurementResultsUseCase. */
    private fun saveMeasurements(): Map<String, MeasurementResult> = runBlocking {
        val dictionary = start.get<DxDictionary>()
        val crp = InterpretationResult.Quantitative.ExactValue(
            12.5f, dictionary.getLoincAssay("1988-5"), dictionary.getInterpretationType(3), ColorZone.RED,
            ConcentrationStatus.VALID_RANGE, dictionary.getMeasureUnit(1), FloatRange(0f, 10f)
        )
        val hcg = InterpretationResult.Qualitative(
            listOf(dictionary.getInterpretationType(5)), dictionary.getLoincAssay("2106-3"),
            dictionary.getInterpretationType(4), ColorZone.YELLOW, ConcentrationStatus.VALID_RANGE
        )
        // linkedMapOf keeps insertion order, so the values are saved in the order listed and the
        // keys name each kind for later lookups.
        val saved = linkedMapOf(
            "single1" to measurement("s1", "P-1", LocalDateTime.of(2024, 3, 1, 10, 0), listOf(crp)),
            "single2" to measurement("s2", "P-2", LocalDateTime.of(2024, 3, 2, 9, 0), listOf(hcg)),
            "multi1" to measurement("m1", "P-3", LocalDateTime.of(2024, 3, 2, 15, 0), listOf(crp, hcg)),
            "multi2" to measurement("m2", "P-4", LocalDateTime.of(2024, 3, 3, 8, 0), listOf(hcg, crp)),
            "pending1" to measurement("p1", "P-5", LocalDateTime.of(2024, 3, 1, 12, 0), emptyList()),
            "pending2" to measurement("p2", "P-6", LocalDateTime.of(2024, 3, 3, 11, 0), emptyList()),
        )
        // Each save is called in turn inside runBlocking before the map is returned.
        saved.values.forEach { start.get<SaveMeasurementResultsUseCase>().saveMeasurementResult(it) }
        saved
    }

    /**
     * Rebinds to the current fragment's view on every read, so it follows the results screen after
     * navigating away and back.
     */
    private val resultsBinding get() = ResultsFragmentBinding.bind(start.currentFragment.requireView())

    /**
     * The adapter's current list, with header items as well as results.
     */
    private val shownItems: List<ResultListItem>
        get() = (resultsBinding.resultsList.adapter as ResultsAdapter).currentList

    /** What the list shows, top down: "date" for a header, the patient id for a result row. */
    private val shownRows: List<String>
        get() = shownItems.map { if (it is ResultListItem.Result) it.patientId else "${it.dateTime.toLocalDate()}" }

    /**
     * Scrolls to the position and forces a measure and layout at 1080 by 1920, because
     * RecyclerView only has a holder for a position that is laid out; the !! fails the test if
     * there is still none.
     */
    private fun RecyclerView.holderAt(position: Int): RecyclerView.ViewHolder {
        scrollToPosition(position)
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!
    }

    /**
     * The index in the adapter list with headers counted, or -1 if the patient is not shown.
     */
    private fun rowOf(patientId: String) = shownItems.indexOfFirst { it is ResultListItem.Result && it.patientId == patientId }

    private fun tapRow(patientId: String) {
        resultsBinding.resultsList.holderAt(rowOf(patientId)).itemView.performClick()
        start.idle()
    }

    /**
     * Also asserts that the back press returned to the results screen.
     */
    private fun back() {
        start.activity.onBackPressedDispatcher.onBackPressed()
        start.idle()
        assertEquals(R.id.resultsFragment, start.currentDestination)
    }

    /**
     * Each opened screen receives its Destination as a Serializable argument under
     * DESTINATION_KEY.
     */
    private fun openedDestination(): Destination =
        start.currentFragment.requireArguments().getSerializable("DESTINATION_KEY") as Destination

    /** Swipes the row to the left as ItemTouchHelper reports it. */
    private fun swipe(patientId: String) {
        val list = resultsBinding.resultsList
        // ItemTouchHelper attaches itself to the list as an item decoration, so it is found there;
        // single fails unless there is exactly one.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback field is private, so it is read by reflection and onSwiped is called
        // directly, without a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.holderAt(rowOf(patientId)), ItemTouchHelper.LEFT)
        start.idle()
    }

    /**
     * The navigation icon is the toolbar's only ImageButton child; single fails otherwise.
     */
    private fun tapNavigationIcon(toolbar: Toolbar) {
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        start.idle()
    }

    /**
     * The removal confirmation is the latest dialog shown.
     */
    private fun confirmation() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun `results show the saved measurements newest first by date, each with its values, and the placeholder when none`() {
        start.agreeToTerms()
        start.launch()
        assertEquals(R.id.resultsFragment, start.currentDestination)
        // With nothing saved, the placeholder shows.
        waitUntil { resultsBinding.emptyResultsPlaceholder.visibility == View.VISIBLE }

        saveMeasurements()
        // Eleven items: six rows and five headers, two in the pending run and three in the
        // finished run.
        waitUntil { shownItems.size == 11 }

        assertEquals(View.GONE, resultsBinding.emptyResultsPlaceholder.visibility)
        assertEquals(View.VISIBLE, resultsBinding.resultsList.visibility)
        // Pending ones first, then the finished ones; each run newest first, a header at each new day.
        assertEquals(
            listOf("2024-03-03", "P-6", "2024-03-01", "P-5", "2024-03-03", "P-4", "2024-03-02", "P-3", "P-2", "2024-03-01", "P-1"),
            shownRows
        )
        // Binds the row's views through a laid-out holder.
        fun row(patientId: String) = ItemResultBinding.bind(resultsBinding.resultsList.holderAt(rowOf(patientId)).itemView)
        with(row("P-1")) {
            assertEquals("Test s1", testName.text.toString())
            assertEquals("12", concentration.text.toString()) // 12.5 to two digits
            assertEquals("mg/L", concentrationUnit.text.toString())
            assertTrue(patientAndTimestamp.text.toString(), patientAndTimestamp.text.startsWith("P-1, Mar 1, 10:00"))
        }
        // A qualitative row shows its interpretation in the concentration field and no unit.
        assertEquals("Positive", row("P-2").concentration.text.toString())
        assertEquals("", row("P-2").concentrationUnit.text.toString())
        // A multi-assay row and a pending row show fixed words instead of a value.
        assertEquals("multiassay", row("P-3").concentration.text.toString())
        assertEquals("pending", row("P-6").concentration.text.toString())
    }

    @Test
    fun `a swiped measurement is removed only after the removal is confirmed`() {
        start.agreeToTerms()
        // Saved before launch, so the list is already filled when the screen first shows.
        val saved = saveMeasurements()
        start.launch()
        waitUntil { shownItems.size == 11 }

        // Each swipe asks for confirmation in a dialog.
        swipe("P-3")
        confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick() // Cancel
        start.idle()
        // Cancelling puts the swiped row back.
        assertTrue("P-3" in shownRows)

        swipe("P-3")
        confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // Delete
        waitUntil { "P-3" !in shownRows }

        // The header above P-3 stays because P-2 is still under it.
        assertEquals(listOf("2024-03-03", "P-6", "2024-03-01", "P-5", "2024-03-03", "P-4", "2024-03-02", "P-2", "2024-03-01", "P-1"), shownRows)
        // Reads the first emission of the stored results, checking that the deletion reached
        // storage and not only the list.
        val stored = runBlocking { start.get<GetMeasurementResultsUseCase>().getAllResults().first() }
        assertEquals(saved.values.toSet() - saved.getValue("multi1"), stored.toSet())
        // After a restart the list is rebuilt from storage: five rows and five headers make ten
        // items.
        start.restart()
        waitUntil { shownItems.size == 10 }
        assertTrue("P-3" !in shownRows && "P-4" in shownRows)
    }

    @Test
    fun `each row and button opens its screen, through devices while no reader is connected`() {
        start.agreeToTerms()
        val saved = saveMeasurements()
        start.launch()
        waitUntil { shownItems.size == 11 }

        tapRow("P-1")
        assertEquals(R.id.resultFragment, start.currentDestination)
        // A single-assay row opens the result screen with that measurement as its Destination.
        assertEquals(Destination.ResultScreen(saved.getValue("single1") as MeasurementResult.SingleAssayResult), openedDestination())
        back()
        tapRow("P-4")
        assertEquals(R.id.multiAssayResultFragment, start.currentDestination)
        back()
        tapRow("P-5")
        // With no reader connected, a pending row goes to the devices screen in new-measurement
        // mode and carries the pending measurement's info.
        assertEquals(R.id.devicesFragment, start.currentDestination)
        assertEquals(Destination.DevicesScreen(Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT, info("p1", "P-5")), openedDestination())
        back()
        resultsBinding.newMeasurementButton.performClick()
        start.idle()
        // The new-measurement button does the same, with no info.
        assertEquals(Destination.DevicesScreen(Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT, null), openedDestination())
        back()

        // With a reader connected both go straight to the new measurement.
        val reader = SimulatedIgloo().also { reader = it }
        onDevice { start.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null)) }
        // Waits until the connection commands are done, so the app sees a connected reader before
        // the taps.
        reader.awaitConnectionCommands()
        tapRow("P-6")
        // With the reader connected, the pending row skips the devices screen.
        assertEquals(R.id.newMeasurementFragment, start.currentDestination)
        assertEquals(Destination.NewMeasurementScreen(info("p2", "P-6")), openedDestination())
        back()
        resultsBinding.newMeasurementButton.performClick()
        start.idle()
        assertEquals(Destination.NewMeasurementScreen(null), openedDestination())
        back()

        // The toolbar's menu_settings item leads to the export screen.
        resultsBinding.toolbar.menu.performIdentifierAction(R.id.menu_settings, 0)
        start.idle()
        assertEquals(R.id.exportFragment, start.currentDestination)
    }

    @Test
    fun `settings open the reader in settings mode, the licence with its text, and the links in a browser`() {
        start.agreeToTerms()
        start.launch()
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, as happens when no browser is installed.
        shadowOf(start.app).checkActivities(true)
        // The results toolbar's navigation icon opens the settings menu.
        tapNavigationIcon(resultsBinding.toolbar)
        assertEquals(R.id.settingsFragment, start.currentDestination)

        fun tapSetting(position: Int) {
            FragmentSettingsBinding.bind(start.currentFragment.requireView()).settingsList.holderAt(position).itemView.performClick()
            start.idle()
        }
        // The first setting opens the devices screen in settings mode.
        tapSetting(0)
        assertEquals(R.id.devicesFragment, start.currentDestination)
        assertEquals(Destination.DevicesScreen(Destination.DevicesScreen.OperationMode.DEVICE_SETTINGS), openedDestination())
        // Back is pressed directly here, because back() asserts a return to the results screen.
        start.activity.onBackPressedDispatcher.onBackPressed()
        start.idle()

        // The second setting opens the licence; its text is checked and its toolbar icon leads
        // back.
        tapSetting(1)
        assertEquals(R.id.licenseAgreementFragment, start.currentDestination)
        val licence = FragmentLicenseAgreementBinding.bind(start.currentFragment.requireView())
        assertTrue(licence.licenseText.text.contains("END USER SOFTWARE LICENSE AGREEMENT"))
        tapNavigationIcon(licence.toolbar.root)
        assertEquals(R.id.settingsFragment, start.currentDestination)

        // No browser is installed: the failure is caught and the menu stays.
        tapSetting(2)
        assertEquals(R.id.settingsFragment, start.currentDestination)
        // With the check off, started intents are recorded instead, so each link's intent can be
        // read back.
        shadowOf(start.app).checkActivities(false)
        // Positions 2 and 3 each open their link constant as an ACTION_VIEW intent, and
        // nextStartedActivity returns the intent recorded by the tap.
        for ((position, link) in listOf(2 to LINK_LEGAL_INFO, 3 to LINK_SUPPORT)) {
            tapSetting(position)
            val opened = shadowOf(start.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(Uri.parse(link), opened.data)
        }
    }
}
