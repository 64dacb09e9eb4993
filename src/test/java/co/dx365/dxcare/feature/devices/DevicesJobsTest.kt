/*
 * Exercises the devices screen from a real app start, with SimulatedIgloo readers advertising
 * nearby. Helpers lay out and tap list rows, read the shown devices from the DevicesAdapter and
 * the stub text, and send the activity to the background and back through AppStart's
 * ActivityController. The tests cover pairing and connecting a reader from a pending result,
 * turning Bluetooth on, a refused location permission, and the order in which location services,
 * permission and adapter decide the Bluetooth state. Every reader created is shut down after each
 * test.
 */
package co.dx365.dxcare.feature.devices

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.dx365.database.usecases.devices.GetLastUsedDeviceUseCase
import co.dx365.dxcare.AppStart
import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase
import co.dx365.dxcare.feature.devices.data.BleStatus
import co.dx365.dxcare.feature.devices.data.ConnectionStateType
import co.dx365.dxcare.feature.devices.data.DisplayedDevice
import co.dx365.dxcare.feature.devices.domain.SystemSettingsInfo
import co.dx365.dxcare.feature.devices.ui.DevicesAdapter
import co.dx365.dxcare.feature.results.databinding.ResultsFragmentBinding
import co.dx365.dxcare.feature.settings.databinding.FragmentSettingsBinding
import co.dx365.dxcare.features.devices.databinding.DevicesFragmentBinding
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.impl.R
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/**
 * The devices screen from the app's start, with two stand-in readers: "igloo-A" bonded,
 * "igloo-B" not yet.
 */
@RunWith(RobolectricTestRunner::class)
class DevicesJobsTest {

    @get:Rule
    val start = AppStart()

    /**
     * Every reader made by reader is kept here so tearDown can shut it down and none outlives its
     * test.
     */
    private val readers = mutableListOf<SimulatedIgloo>()

    @After
    fun tearDown() = readers.forEach { it.shutdown() }

    private fun reader(address: String, name: String, bonded: Boolean, battery: Int) =
        SimulatedIgloo(address, name, bonded).also { it.batteryLevel = battery; it.advertise(); readers += it }

    /** Two readers in range; the bonded one is created last, so it is the one the adapter lists. */
    private fun twoReaders(): Pair<SimulatedIgloo, SimulatedIgloo> {
        // The two addresses differ only in their last byte; the tests tell the readers apart by
        // name.
        val unbonded = reader("D4:36:39:00:00:0B", "igloo-B", bonded = false, battery = 40)
        val bonded = reader("D4:36:39:00:00:0A", "igloo-A", bonded = true, battery = 87)
        return bonded to unbonded
    }

    /**
     * Bound again on every read from the current fragment's view, so it reflects the screen shown
     * now rather than one bound earlier.
     */
    private val devicesBinding get() = DevicesFragmentBinding.bind(start.currentFragment.requireView())

    /**
     * The tests poll this list with waitUntil rather than read it once.
     */
    private val shownDevices: List<DisplayedDevice>
        get() = (devicesBinding.devicesRecyclerView.adapter as DevicesAdapter).currentList

    /**
     * A RecyclerView only creates view holders once measured and laid out, so each poll forces a
     * 1080 by 1920 layout until the row's holder exists, then clicks it and idles for the
     * navigation it starts.
     */
    private fun RecyclerView.tapRow(position: Int) {
        waitUntil {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            findViewHolderForAdapterPosition(position) != null
        }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        start.idle()
    }

    /**
     * A name that is not listed gives index -1, for which no holder is ever found.
     */
    private fun tapDevice(name: String) =
        devicesBinding.devicesRecyclerView.tapRow(shownDevices.indexOfFirst { it.deviceName == name })

    /**
     * The opened fragment's DESTINATION_KEY argument, read back as the Destination it was
     * navigated with.
     */
    private fun openedDestination(): Destination =
        start.currentFragment.requireArguments().getSerializable("DESTINATION_KEY") as Destination

    private fun openDevicesFromSettings() {
        val toolbar = ResultsFragmentBinding.bind(start.currentFragment.requireView()).toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        start.idle()
        FragmentSettingsBinding.bind(start.currentFragment.requireView()).settingsList.tapRow(0)
        assertEquals(R.id.devicesFragment, start.currentDestination)
    }

    private fun openDevicesFromNewMeasurement() {
        ResultsFragmentBinding.bind(start.currentFragment.requireView()).newMeasurementButton.performClick()
        start.idle()
        assertEquals(R.id.devicesFragment, start.currentDestination)
    }

    /**
     * Null while the stub view is not visible, so a null here means no stub message is shown.
     */
    private val stubText get() = devicesBinding.stubTextView.let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    private fun string(id: Int) = start.app.getString(id)

    /**
     * Takes the most recent dialog as it stands; the tests call it only after awaitDialog has
     * returned one.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun awaitDialog() = start.shownDialog()

    /** Whether the pairing stub showed on the way to [destination]. */
    private fun showsPairingUntil(destination: Int): Boolean {
        var pairing = false
        waitUntil {
            if (start.currentDestination == R.id.devicesFragment) {
                pairing = pairing || stubText == string(co.dx365.dxcare.features.devices.R.string.pairing_description)
            }
            start.currentDestination == destination
        }
        return pairing
    }

    /** The activity goes to the background and comes back, as around a system dialog or settings. */
    private fun leaveAndComeBack() {
        @Suppress("UNCHECKED_CAST")
        val controller = AppStart::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(start) as ActivityController<*>
        controller.pause().stop().restart().start().resume()
        start.idle()
    }

    @Test
    fun `from a pending result, an unbonded reader is paired, connected and saved, then the new measurement opens with its info`() {
        start.agreeToTerms()
        // The info carries "igloo-B" and the measurement is saved with no interpretation results.
        val info = MeasurementInfo("P-5", "doctor", "", "CRP", 40, true, "Anna", false, "igloo-B", "p1")
        runBlocking {
            start.get<SaveMeasurementResultsUseCase>().saveMeasurementResult(
                MeasurementResult.createFrom("CRP", LocalDateTime.of(2024, 3, 1, 12, 0), ZoneId.of("UTC"), info, emptyList(), "LOT-1", 3, LocalDate.of(2030, 1, 1))
            )
        }
        val (_, unbonded) = twoReaders()
        start.launch()
        // Position 1 is the first row after the list's header.
        ResultsFragmentBinding.bind(start.currentFragment.requireView()).resultsList.tapRow(1)
        assertEquals(R.id.devicesFragment, start.currentDestination)

        // Both readers appear and neither is connected yet, whatever their bond state.
        waitUntil { shownDevices.size == 2 }
        assertEquals(listOf("igloo-A", "igloo-B"), shownDevices.map { it.deviceName })
        assertEquals(listOf(ConnectionStateType.DISCONNECTED, ConnectionStateType.DISCONNECTED), shownDevices.map { it.stateType })

        tapDevice("igloo-B")
        assertTrue(showsPairingUntil(R.id.newMeasurementFragment))

        // The new measurement screen receives the same MeasurementInfo that was saved, while the
        // reader ends bonded, connected through Igloo and remembered as the last used device.
        assertEquals(Destination.NewMeasurementScreen(info), openedDestination())
        assertEquals(BluetoothDevice.BOND_BONDED, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(unbonded.address).bondState)
        assertEquals(unbonded.address, start.get<Igloo>().device?.address)
        assertEquals(unbonded.address, start.get<GetLastUsedDeviceUseCase>().getDevice())
        // The devices screen made way: back leads to the results.
        start.activity.onBackPressedDispatcher.onBackPressed()
        start.idle()
        assertEquals(R.id.resultsFragment, start.currentDestination)
    }

    @Test
    fun `with Bluetooth off the screen asks to turn it on, then scans once it is on`() {
        start.agreeToTerms()
        twoReaders()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        start.launch()
        openDevicesFromNewMeasurement()

        assertEquals(string(co.dx365.dxcare.features.devices.R.string.devices_bluetooth_disable_description), stubText)
        devicesBinding.stubButton.performClick()
        start.idle()
        // The stub button asks the system to enable Bluetooth with ACTION_REQUEST_ENABLE, started
        // for a result.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(start.activity).nextStartedActivityForResult.intent.action)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The shadow's flag and the STATE_ON broadcast are both set by hand; after them the scan
        // lists both readers and the stub is hidden.
        start.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
        waitUntil { shownDevices.size == 2 }
        assertEquals(null, stubText)
    }

    @Test
    fun `with the location permission denied the app asks for it, and after refusals leads to the app settings or back`() {
        start.agreeToTerms()
        twoReaders()
        // Only the location permission is denied; the two Bluetooth permissions are answered as
        // granted below.
        shadowOf(start.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        start.launch()
        openDevicesFromNewMeasurement()

        // The system asks; the user refuses; back in the app it asks again, until it gives up.
        var asked: ShadowActivity.PermissionsRequest? = null
        var refusals = 0
        // Each round waits for a request distinct by identity from the last one handled, answers
        // it, then leaves and returns so the screen can ask again; the loop ends once an
        // AlertDialog is showing.
        while ((ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing != true) {
            waitUntil { shadowOf(start.activity).lastRequestedPermission.let { it != null && it !== asked } }
            asked = shadowOf(start.activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), asked!!.requestedPermissions.toList())
            // The answer goes straight to the current fragment's onRequestPermissionsResult, with
            // location denied and the others 0, which is PERMISSION_GRANTED.
            start.currentFragment.onRequestPermissionsResult(3702, asked!!.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, 0, 0))
            refusals++
            leaveAndComeBack()
        }
        // At least two refusals come before the screen stops asking and shows its dialog.
        assertTrue(refusals >= 2)
        val denied = awaitDialog()
        assertEquals(string(co.dx365.dxcare.features.devices.R.string.dialog_permission_location_permission_denied_message), denied.findViewById<TextView>(android.R.id.message)!!.text.toString())
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.idle()
        val settings = shadowOf(start.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings page is the app's own details page, addressed by a package URI.
        assertEquals(Uri.fromParts("package", start.app.packageName, null), settings.data)

        // Granted in the settings: back in the app the scan runs.
        shadowOf(start.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        leaveAndComeBack()
        waitUntil { shownDevices.size == 2 }

        // Refused again: its dialog's Cancel leaves the screen.
        shadowOf(start.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        leaveAndComeBack()
        // Cancel on the renewed dialog pops the devices screen back to the results.
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { start.currentDestination == R.id.resultsFragment }
    }

    @Test
    fun `the state follows location services first, then the permission, then the adapter`() {
        start.agreeToTerms()
        start.launch()
        val location = start.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // All eight combinations are checked; the first false condition in the order location,
        // permission, adapter decides the error, so location on, permission denied and adapter off
        // gives LOCATION_PERMISSION_DENIED.
        for (locationOn in listOf(true, false)) for (granted in listOf(true, false)) for (adapterOn in listOf(true, false)) {
            shadowOf(location).setLocationEnabled(locationOn)
            if (granted) shadowOf(start.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            else shadowOf(start.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(adapterOn)
            val expected = when {
                !locationOn -> BleStatus.Disabled(BleStatus.Error.LOCATION_SERVICE_DISABLED)
                !granted -> BleStatus.Disabled(BleStatus.Error.LOCATION_PERMISSION_DENIED)
                !adapterOn -> BleStatus.Disabled(BleStatus.Error.BLUETOOTH_DISABLED)
                else -> BleStatus.Enabled
            }
            assertEquals("location $locationOn, permission $granted, adapter $adapterOn", expected, start.get<SystemSettingsInfo>().bleState.value)
        }

        // What the screen shows for each.
        shadowOf(location).setLocationEnabled(false)
        openDevicesFromNewMeasurement()
        assertEquals(string(co.dx365.dxcare.features.devices.R.string.dialog_location_services_disabled_message), awaitDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.idle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(start.activity).nextStartedActivity.action)
    }
}
