/*
 * Drives the reader settings end to end through AppStart, with a new SimulatedIgloo for each test
 * as the reader. Each test sets the simulated reader's state, calls openReaderSettings to reach
 * the reader's settings screen the way a user does, then binds the shown views and polls with
 * waitUntil, because values read from the reader reach the screen after it is shown. Values
 * changed on the reader after opening check that the open screen follows them. tearDown shuts the
 * simulated reader down after each test.
 */
package co.dx365.dxcare.feature.settings.igloo

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.dx365.dxcare.AppStart
import co.dx365.dxcare.feature.firmware_update.data.Manifest
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.feature.settings.igloo.color.ui.ColorChooserBottomFragment
import co.dx365.dxcare.feature.settings.igloo.color.ui.ColorsAdapter
import co.dx365.dxcare.feature.settings.igloo.color.ui.IndicationColorView
import co.dx365.dxcare.feature.settings.igloo.databinding.AboutFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.ColorFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.DeviceIdFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.ItemIglooParameterBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.RenameDeviceFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.SettingsIglooFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingListItem
import co.dx365.dxcare.feature.settings.igloo.settings.ui.SettingsAdapter
import co.dx365.dxcare.navigation.impl.R
import co.dx365.igloo.data.models.commands.enums.EspWifiState
import co.dx365.igloo.data.models.commands.metadata.BaseColor
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import com.google.android.material.appbar.MaterialToolbar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The reader-settings jobs from the app's start, reached as a user reaches them: settings, device,
 * the reader stand-in in the list.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderSettingsAppTest {

    @get:Rule
    val start = AppStart()

    private val reader = SimulatedIgloo()

    @After
    fun tearDown() = reader.shutdown()

    /**
     * Waits until a holder exists at that position, so rows that are bound late are still found.
     */
    private fun RecyclerView.row(position: Int) = start.row(this, position)

    private fun shown(destination: Int) = start.shown(destination)

    private fun openReaderSettings() = start.openReaderSettings(reader)

    @Test
    fun `the reader's settings show name, battery, Wi-Fi and the firmware badge, and Disconnect returns to devices`() {
        // These are set before opening, so the first read from the reader already holds them. A
        // revision starting with C reads the S3 manifest, which needs a size before it is offered.
        // That is why the manifest here has a size of 1, which gives the firmware row its badge.
        reader.hardwareRevision = "C1.0"
        reader.wifiState = EspWifiState.CONNECTED_INTERNET
        reader.connectedSsid = "Lab"
        start.get<ManifestStore>().manifestS3 = Manifest(version = "9.0.0", size = 1, url = "http://127.0.0.1/fw.tar")
        val screen = openReaderSettings()
        assertEquals("igloo-0001", screen.deviceNameTextView.text.toString())
        // Battery and Wi-Fi arrive after the screen shows, so the test polls for them instead of
        // asserting right away.
        waitUntil { screen.batteryLevelTextView.text.toString() == "87 %" }
        waitUntil { screen.wifiImageView.visibility == View.VISIBLE }
        // The row is found by its type, so the test does not depend on the adapter's order of
        // rows.
        val firmwareRow = (screen.settingsRecyclerView.adapter as SettingsAdapter).currentList.indexOfFirst { it is SettingListItem.FirmwareUpdate }
        assertEquals(View.VISIBLE, screen.settingsRecyclerView.row(firmwareRow).findViewById<View>(R.id.bulbIndicator)!!.visibility)
        // A new level set on the reader must reach the open screen without reopening it.
        reader.batteryLevel = 41
        waitUntil { screen.batteryLevelTextView.text.toString() == "41 %" }

        (screen.toolbar as MaterialToolbar).menu.performIdentifierAction(R.id.disconnect, 0)
        // Disconnect must both leave this screen and drop the reader's connection.
        shown(R.id.devicesFragment)
        assertFalse(reader.isConnected)
    }

    @Test
    fun `two colours tapped in turn are applied on the reader and shown selected, and the chooser comes back with saved state`() {
        val screen = openReaderSettings()
        start.tap(screen) { it is SettingListItem.Color }
        // The colour chooser is a bottom sheet held in the settings fragment's child manager, not
        // a navigation destination, so shownChooser finds it by its tag.
        val colors = ColorFragmentBinding.bind(shownChooser().requireView()).colorsRecyclerView
        // Each colour is paired with the LED values the reader must hold once that colour is
        // applied. The second tap checks that a later colour replaces the first, on the reader and
        // on the screen.
        for ((color, led) in listOf(BaseColor.Mint to listOf(14, 85, 14), BaseColor.Violet to listOf(75, 95, 133))) {
            val position = (colors.adapter as ColorsAdapter).currentList.indexOfFirst { it.baseColor == color }
            colors.row(position).performClick()
            // The row is fetched again on each poll, because rebinding can put a different view at
            // that position.
            waitUntil { reader.indicationColor.toList() == led && (colors.row(position) as IndicationColorView).isActiveColor }
        }

        val offered = (colors.adapter as ColorsAdapter).currentList.map { it.baseColor }
        // State is saved after pause and before stop, and the activity is then built from it. The
        // chooser must come back offering the same colours.
        start.recreateFromStateSavedBeforeStop()
        val restored = ColorFragmentBinding.bind(shownChooser().requireView()).colorsRecyclerView
        waitUntil { (restored.adapter as ColorsAdapter).currentList.map { it.baseColor } == offered }
    }

    private fun shownChooser(): ColorChooserBottomFragment {
        // Assigned inside the poll once the chooser has a view, and returned after the wait.
        lateinit var chooser: ColorChooserBottomFragment
        waitUntil {
            (start.currentFragment.childFragmentManager.findFragmentByTag("color_chooser") as ColorChooserBottomFragment?)
                ?.takeIf { it.view != null }?.also { chooser = it } != null
        }
        return chooser
    }

    @Test
    fun `a new name is written to the reader and shown, a name over the limit is refused`() {
        val screen = openReaderSettings()
        (screen.toolbar as MaterialToolbar).menu.performIdentifierAction(R.id.editName, 0)
        val rename = RenameDeviceFragmentBinding.bind(shown(R.id.renameDeviceFragment))
        // "Lab bench" has 9 characters. The 12-character append would make 21, but the field keeps
        // its text unchanged, so the whole append is refused.
        rename.nameEditText.setText("Lab bench")
        rename.nameEditText.append("-12345678901")
        assertEquals("Lab bench", rename.nameEditText.text.toString())
        // The rename screen's OK action is in the menu of its included toolbar.
        rename.toolbar.toolbar.menu.performIdentifierAction(R.id.menu_ok, 0)
        val back = SettingsIglooFragmentBinding.bind(shown(R.id.settingsIglooFragment))
        waitUntil { back.deviceNameTextView.text.toString() == "Lab bench" }
        // The new name must reach the reader itself, not only the screen.
        assertEquals("Lab bench", reader.name)
    }

    @Test
    fun `about shows the reader's versions and its device id is copied`() {
        val screen = openReaderSettings()
        start.tap(screen) { it is SettingListItem.About }
        // Rows 1 and 2 hold the reader's version values, and row 0 opens the device id screen.
        val parameters = AboutFragmentBinding.bind(shown(R.id.aboutFragment)).parametersRecyclerView
        assertEquals("2.4.1.1234", ItemIglooParameterBinding.bind(parameters.row(1)).valueTextView.text.toString())
        assertEquals("H1.2", ItemIglooParameterBinding.bind(parameters.row(2)).valueTextView.text.toString())
        parameters.row(0).performClick()

        val deviceId = DeviceIdFragmentBinding.bind(shown(R.id.deviceIdFragment))
        // The id is compared as it is shown, and the copy button must put exactly that text on the
        // clipboard.
        assertEquals("(01) 0085 0001 2345 67(2 1)IG 0001", deviceId.deviceIdTextView.text.toString())
        deviceId.copyButton.performClick()
        val clipboard = start.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.toString() == "(01) 0085 0001 2345 67(2 1)IG 0001")
    }
}
