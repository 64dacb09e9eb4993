/*
 * Drives the reader's Wi-Fi networks and firmware update screens from the app's start, through
 * AppStart, against a SimulatedIgloo reader and a StubServer. The networks test sets the reader's
 * known passwords and saved credentials. It then joins networks, retries after a wrong password,
 * and forgets the network, checking both the list's indicators and the reader's own state. The
 * firmware test writes a manifest and a tar file into the server's firmware folder, points the app
 * at them with system properties, and follows the update through upload, restart and the release
 * notes.
 */
package co.dx365.dxcare.feature.settings.igloo

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import co.dx365.dxcare.AppStart
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.feature.firmware_update.databinding.FragmentFirmwareUpdateBinding
import co.dx365.dxcare.feature.firmware_update.databinding.FragmentReleaseNotesBinding
import co.dx365.dxcare.feature.networks.list.ui.NetworkAdapter
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingListItem
import co.dx365.dxcare.features.networks.databinding.FragmentCredentialBinding
import co.dx365.dxcare.features.networks.databinding.FragmentNetworksBinding
import co.dx365.dxcare.features.networks.databinding.ItemNetworkBinding
import co.dx365.dxcare.idlePastRestartWait
import co.dx365.dxcare.navigation.impl.R
import co.dx365.dxcore.utils.defaultDispatcherOverridden
import co.dx365.igloo.data.DxProtocolConstants
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import co.dx365.stubs.StubServer
import java.io.File
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The reader's Wi-Fi networks and firmware update jobs from the app's start, reached as a user
 * reaches them: the reader's settings, then the Networks or Firmware update row.
 */
@RunWith(RobolectricTestRunner::class)
class ReaderJobsAppTest {

    /**
     * AppStart launches the app and supplies the navigation helpers used here, such as tap, shown,
     * row and shownDialog.
     */
    @get:Rule
    val start = AppStart()

    private val reader = SimulatedIgloo()
    private val server = StubServer()

    @After
    fun tearDown() {
        // Clears the dispatcher override set in the firmware test, so later tests use the default
        // dispatcher again.
        defaultDispatcherOverridden = null
        reader.shutdown()
        server.close()
    }

    @Test
    fun `the reader's networks are listed, a known one joined, an unknown one after a wrong password, and forgotten`() {
        // The reader accepts these passwords; Office's password ends in a space, which the join
        // must keep.
        reader.passwords += mapOf("Lab" to "lab-pass", "Office" to "office pass ")
        // Lab is saved on the reader already, so tapping it joins without asking for a password.
        reader.credentials["Lab"] = "lab-pass"
        start.tap(start.openReaderSettings(reader)) { it is SettingListItem.Networks }
        // Binds the row afresh on each call, after waiting for the list to fill, because rows can
        // be rebound as the list updates.
        fun row(ssid: String): ItemNetworkBinding {
            val list = FragmentNetworksBinding.bind(start.shown(R.id.networksFragment)).networksRecyclerView
            waitUntil { (list.adapter as NetworkAdapter).currentList.isNotEmpty() }
            return ItemNetworkBinding.bind(start.row(list, (list.adapter as NetworkAdapter).currentList.indexOfFirst { it.network.ssid == ssid }))
        }
        // The connected indicator of a row counts as shown only when it is VISIBLE.
        fun connected(ssid: String) = row(ssid).indicatorImageView.visibility == View.VISIBLE
        for (ssid in listOf("Lab", "Office")) assertEquals(ssid, row(ssid).networkNameTextView.text.toString())

        row("Lab").root.performClick()
        waitUntil { reader.connectedSsid == "Lab" && connected("Lab") }

        // Another network is connected, so the unknown one asks first; joining it needs its password.
        row("Office").root.performClick()
        // Confirms the dialog, which opens the credential screen for Office.
        start.shownDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        fun enter(screen: FragmentCredentialBinding, password: String) {
            screen.passwordEditText.setText(password)
            screen.toolbar.toolbar.menu.performIdentifierAction(R.id.menu_ok, 0)
        }
        val first = FragmentCredentialBinding.bind(start.shown(R.id.credentialFragment))
        // Kept so the later wait can tell the screen shown again apart from this first instance.
        val firstFragment = start.currentFragment
        assertNull(first.passwordLayout.error)
        // The reader has no match for "wrong", so the join fails.
        enter(first, "wrong")
        // The wrong password brings the screen back with it and the error.
        waitUntil { start.currentDestination == R.id.credentialFragment && start.currentFragment !== firstFragment }
        val again = FragmentCredentialBinding.bind(start.shown(R.id.credentialFragment))
        // The screen that comes back keeps the typed text and shows the error.
        assertEquals("wrong", again.passwordEditText.text.toString())
        assertEquals("Incorrect password", again.passwordLayout.error.toString())
        // The password is joined as typed, its closing space included.
        enter(again, "office pass ")
        // Joining Office also drops Lab, so both indicators are checked.
        waitUntil { reader.connectedSsid == "Office" && connected("Office") && !connected("Lab") }

        row("Office").root.performClick()
        // The neutral button is the forget action.
        start.shownDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The app clears all of the reader's credentials (clearAll is always set).
        waitUntil { reader.connectedSsid == null && !connected("Office") && reader.credentials.isEmpty() }
    }

    @Test
    fun `a newer firmware is shown, downloaded, uploaded and installed on restart, and the result opens its release notes`() {
        // Manifest and firmware URLs share one host path; trimEnd stops the path from ending in a
        // slash.
        val host = server.baseUrl + StubServer.FIRMWARE_PATH.trimEnd('/')
        System.setProperty("dxcare.manifest.url", host)
        System.setProperty("dxcare.firmware.url", host)
        // Payload of 6 + 1500 = 1506 bytes, whose first line carries the version.
        val firmware = ("2.5.0\n" + "x".repeat(1500)).toByteArray()
        File(server.firmwareDir, "f4").mkdirs()
        File(server.firmwareDir, "f4/igloo-2.5.0.tar").writeBytes(firmware)
        // The manifest's size comes from the payload, so it always matches the file the server
        // serves.
        File(server.firmwareDir, "f4/manifest.json").writeText(
            """{"version":"2.5.0","size":${firmware.size},"url":"f4/igloo-2.5.0.tar","releaseNotes":{"en":"Faster readings"}}"""
        )
        reader.hardwareRevision = "A1.2"
        // Settings open only once ManifestStore has loaded the F4 manifest, so the Firmware update
        // row reflects version 2.5.0.
        val settings = start.openReaderSettings(reader) { waitUntil { start.get<ManifestStore>().manifestF4 != null } }
        start.tap(settings) { it is SettingListItem.FirmwareUpdate }

        val screen = FragmentFirmwareUpdateBinding.bind(start.shown(R.id.firmwareUpdateFragment))
        assertEquals("Version 2.5.0", screen.firmwareVersionName.text.toString())
        assertEquals("Faster readings", screen.releaseNotes.text.toString().trim())
        waitUntil { screen.autoUpdateGroup.visibility == View.VISIBLE }
        screen.automaticUpdatesSwitch.performClick()
        // Waits both for the reader's auto-update flag and for the switch to be enabled.
        waitUntil { reader.autoUpdate && screen.automaticUpdatesSwitch.isEnabled }

        screen.ctaUpdate.performClick()
        waitUntil { screen.ctaRestartAndInstall.visibility == View.VISIBLE }
        // The upload lands on the reader byte for byte at this path.
        assertArrayEquals(firmware, reader.files["/fs/firmware_update/update.tar"])
        // The file went over in packets the reader's frame can hold.
        val packets = reader.received.filter { it.group == DxGroupType.FILE_SYSTEM.protoBuffGroupType }
        // 1506 bytes need at least four packets, and no packet's data goes past
        // MAX_DATA_LENGTH_BYTES.
        assertTrue(packets.size >= 4 && packets.all { it.data.size() <= DxProtocolConstants.MAX_DATA_LENGTH_BYTES })

        // From here, work on the default dispatcher runs on Main until tearDown resets it.
        defaultDispatcherOverridden = Dispatchers.Main
        screen.ctaRestartAndInstall.performClick()
        // Idles past the restart's wait until a dialog shows.
        idlePastRestartWait { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(1, reader.restarts)
        // Two connections: the first one, then the reconnect after the single restart.
        assertEquals(2, reader.connections)
        waitUntil { screen.currentVersion.text.toString() == "Version 2.5.0\nThe firmware is up to date" }
        val result = start.shownDialog()
        assertEquals("igloo-0001 was updated to version 2.5.0", result.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // The result dialog's neutral button opens the release notes.
        result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val notes = FragmentReleaseNotesBinding.bind(start.shown(R.id.releaseNotesFragment))
        assertEquals("Faster readings", notes.releaseNotes.text.toString().trim())
    }
}
