package co.dx365.dxcare

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import co.dx365.database.AppDatabase
import co.dx365.dxcare.feature.onboarding.domain.TermsAgreementInteractor
import co.dx365.dxcare.navigation.impl.R
import co.dx365.dxcare.navigation.impl.ui.MainActivity
import co.dx365.igloo.waitUntil
import co.dx365.stubs.TestWorkManager
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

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

    /** Waits for the list to show the row at [position], and gives it. */
    fun row(list: RecyclerView, position: Int): View {
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
