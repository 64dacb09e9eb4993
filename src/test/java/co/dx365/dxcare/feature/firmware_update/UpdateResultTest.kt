/*
 * Runs the app from its start with a stub manifest host and a simulated reader. The reader is
 * connected once so the app stores its version, then reconnected reporting the manifest's version.
 * The test checks that MainActivity then shows a dialog naming the new version, and that the
 * dialog's neutral button navigates to the release notes taken from the manifest.
 */
package co.dx365.dxcare.feature.firmware_update

import android.content.DialogInterface
import android.widget.TextView
import co.dx365.dxcare.AppStart
import co.dx365.dxcare.feature.firmware_update.data.ManifestStore
import co.dx365.dxcare.feature.firmware_update.databinding.FragmentReleaseNotesBinding
import co.dx365.dxcare.feature.firmware_update.domain.interactors.VersionDescription
import co.dx365.dxcare.libs.storage.KeyValueStorage
import co.dx365.dxcare.navigation.impl.R
import co.dx365.igloo.data.models.IglooDevice
import co.dx365.igloo.onDevice
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import co.dx365.stubs.StubServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The update result as MainActivity shows it, from the app's start with the reader stand-in. */
@RunWith(RobolectricTestRunner::class)
class UpdateResultTest {
    @get:Rule
    val start = AppStart()
    private val server = StubServer()
    private val reader by lazy { SimulatedIgloo() }

    @After
    fun tearDown() {
        onDevice { start.get<Igloo>().disconnect() }
        reader.shutdown()
        server.close()
    }

    private fun connect() = onDevice { start.get<Igloo>().connectTo(IglooDevice.Idle(reader.address, reader.name, null)) }

    @Test
    fun `a reader that comes back updated shows the result, whose button opens the release notes`() {
        // Only the manifest host is set; no firmware file is written, since nothing is downloaded
        // here.
        System.setProperty("dxcare.manifest.url", server.baseUrl + StubServer.FIRMWARE_PATH.trimEnd('/'))
        File(server.firmwareDir, "f4").mkdirs()
        File(server.firmwareDir, "f4/manifest.json").writeText(
            """{"version":"2.5.0","size":10,"url":"f4/fw.tar","releaseNotes":{"en":"Faster readings"}}"""
        )
        // The terms are accepted before launch so that the app starts past them.
        start.agreeToTerms()
        start.launch()
        waitUntil { start.get<ManifestStore>().manifestF4 != null }
        reader.hardwareRevision = "A1.2"
        connect()
        // Waits for the version description stored after the first connection before the reader
        // changes its version.
        waitUntil { start.get<KeyValueStorage>().getObject<VersionDescription>("LAST_DEVICE_KEY", VersionDescription::class.java) != null }
        // The reader installs 2.5.0 while away (as after Restart and install, or on standby).
        onDevice { start.get<Igloo>().disconnect() }
        // The reader now reports 2.5.0, the manifest's version.
        reader.softwareVersion = intArrayOf(2, 5, 0)
        connect()

        val dialog = start.shownDialog()
        assertTrue(dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.contains("2.5.0"))
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitUntil { start.currentDestination == R.id.releaseNotesFragment }
        val notes = FragmentReleaseNotesBinding.bind(start.currentFragment.requireView())
        // The text shown is the manifest's en release notes.
        assertEquals("Faster readings", notes.releaseNotes.text.toString().trim())
    }
}
