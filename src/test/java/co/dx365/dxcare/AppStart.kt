package co.dx365.dxcare

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.view.View
import androidx.appcompat.app.AlertDialog
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import co.dx365.database.AppDatabase
import co.dx365.dxcare.feature.onboarding.domain.TermsAgreementInteractor
import co.dx365.dxcare.feature.results.databinding.ResultsFragmentBinding
import co.dx365.dxcare.feature.settings.databinding.FragmentSettingsBinding
import co.dx365.dxcare.feature.settings.igloo.databinding.SettingsIglooFragmentBinding
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SettingListItem
import co.dx365.dxcare.feature.settings.igloo.settings.ui.SettingsAdapter
import co.dx365.dxcare.features.devices.databinding.DevicesFragmentBinding
import co.dx365.dxcare.navigation.impl.R
import co.dx365.dxcare.navigation.impl.ui.MainActivity
import co.dx365.igloo.standin.SimulatedIgloo
import co.dx365.igloo.waitUntil
import co.dx365.stubs.TestWorkManager
import com.google.firebase.provider.FirebaseInitProvider
import java.time.Duration
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the main looper until [until] holds, passing at once the 120 s wait for a reader's restart
 * that is queued on it (with the default dispatcher set to the main one).
 */
fun idlePastRestartWait(until: () -> Boolean) {
    val queue = Looper.getMainLooper().queue
    val head = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
    val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
    val started = System.currentTimeMillis()
    var waited = false
    while (!until()) {
        Thread.sleep(10)
        val wait = if (waited) null else synchronized(queue) {
            generateSequence(head.get(queue) as Message?) { next.get(it) as Message? }
                .map { it.`when` - SystemClock.uptimeMillis() }.firstOrNull { it in 100_000..120_000 }
        }
        waited = waited || wait != null
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait ?: 10))
        check(System.currentTimeMillis() - started < 20_000) { "no result after the restart" }
    }
}

/**
 * Starts the app as Android does: Robolectric has created DxCareApp from the manifest (which
 * started Koin); this adds what the merged library manifests and the platform would give (Firebase's
 * init provider, WorkManager, Bluetooth on, the runtime permissions), then starts MainActivity.
 * After each test it stops Koin and closes the database, since every test gets a new Application.
 */
class AppStart : ExternalResource() {

    val app: Application get() = RuntimeEnvironment.getApplication()

    private var controller: ActivityController<MainActivity>? = null

    /** What reached the default handler, as Android's would kill the app for it. */
    private val uncaught = mutableListOf<Throwable>()

    override fun before() {
        // Android's process has a default handler; Crashlytics chains to it.
        Thread.setDefaultUncaughtExceptionHandler { _, error -> uncaught += error }
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "co.dx365.dxcare.firebaseinitprovider")
        TestWorkManager.initialize(app)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN,
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    override fun after() {
        try {
            controller?.pause()?.stop()?.destroy()
        } finally {
            stopKoin()
            AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.let {
                (it.get(null) as AppDatabase?)?.close()
                it.set(null, null)
            }
        }
        uncaught.firstOrNull()?.let { throw AssertionError("The app crashed", it) }
    }

    inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    /** The user agreed to the terms on an earlier start. */
    fun agreeToTerms() = get<TermsAgreementInteractor>().saveUserAgreed()

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller!!.get()
    }

    /** A new start of MainActivity over the same storage. */
    fun restart(): MainActivity {
        controller?.pause()?.stop()?.destroy()
        return launch()
    }

    /** MainActivity built again from the state it saved before stopping, as Android before 9 saves it. */
    fun recreateFromStateSavedBeforeStop(): MainActivity {
        val saved = Bundle()
        controller?.pause()?.saveInstanceState(saved)?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup(saved)
        idle()
        return controller!!.get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    val activity: MainActivity get() = controller!!.get()

    val currentFragment: Fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private val navController get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    val currentDestination: Int get() = navController.currentDestination!!.id

    /** Waits for [destination] to be the shown screen, and gives its view. */
    fun shown(destination: Int): View {
        waitUntil {
            currentDestination == destination && currentFragment.let {
                it.isResumed && it.view != null && it.javaClass.name == (navController.currentDestination as FragmentNavigator.Destination).className
            }
        }
        return currentFragment.requireView()
    }

    /** Waits for an alert dialog to show, and gives it. */
    fun shownDialog(): AlertDialog {
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** Waits for the list to show the row at [position], and gives it. */
    fun row(list: RecyclerView, position: Int): View {
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Starts the app with [reader] in range and opens its settings as a user does: results, the
     * toolbar's navigation, settings, device, the reader in the list. [started] runs once the app is up.
     */
    fun openReaderSettings(reader: SimulatedIgloo, started: () -> Unit = {}): SettingsIglooFragmentBinding {
        reader.advertise()
        agreeToTerms()
        launch()
        started()
        val toolbar = ResultsFragmentBinding.bind(currentFragment.requireView()).toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        row(FragmentSettingsBinding.bind(shown(R.id.settingsFragment)).settingsList, 0).performClick()
        row(DevicesFragmentBinding.bind(shown(R.id.devicesFragment)).devicesRecyclerView, 0).performClick()
        return SettingsIglooFragmentBinding.bind(shown(R.id.settingsIglooFragment)).also { screen ->
            waitUntil { screen.settingsRecyclerView.adapter!!.itemCount == 4 }
        }
    }

    /** Taps the row of the reader's settings that [item] picks. */
    fun tap(screen: SettingsIglooFragmentBinding, item: (SettingListItem) -> Boolean) {
        val position = (screen.settingsRecyclerView.adapter as SettingsAdapter).currentList.indexOfFirst(item)
        row(screen.settingsRecyclerView, position).performClick()
    }
}
