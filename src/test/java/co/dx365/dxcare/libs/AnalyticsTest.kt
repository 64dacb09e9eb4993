/*
 * Checks the tracker composite that koinAnalytics builds, with Firebase's init provider set up
 * before Koin starts. One test replaces the global appLogger with a recording Logger to see which
 * events reach the logging tracker. The other counts AppsFlyer's debug-log warnings to see which
 * events reach AppsFlyer. tearDown restores DefaultLogger and stops Koin, because both are global
 * and would otherwise carry over into later tests.
 */
package co.dx365.dxcare.libs

import android.app.Application
import co.dx365.dxcare.libs.analytics.data.DxEvent
import co.dx365.dxcare.libs.analytics.koinAnalytics
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.logger.Logger
import co.dx365.dxcare.libs.logs.impl.loggers.DefaultLogger
import com.appsflyer.AppsFlyerLib
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsTest {

    @After
    fun tearDown() {
        appLogger = DefaultLogger
        stopKoin()
    }

    private fun startAnalytics(): DxAnalytic {
        // The provider is set up before Koin builds the analytics module.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "co.dx365.dxcare.firebaseinitprovider")
        return startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(koinAnalytics)
        }.koin.get()
    }

    @Test
    fun trackedEventsPassEveryTrackerOfTheComposite() {
        val logged = mutableListOf<String>()
        // The recording logger is installed before startAnalytics builds the trackers.
        appLogger = object : Logger {
            override fun logEvent(tag: String, event: Logger.LoggableEvent) {
                // Only the description attribute is kept, and a missing one is recorded as an
                // empty string.
                logged += event.attributes["description"].orEmpty()
            }
        }
        val analytic = startAnalytics()

        analytic.trackEvent(DxEvent.SessionStart)
        analytic.trackEvent(DxEvent.ScreenView("results"))

        // The logging tracker comes last in the composite, so the Firebase and AppsFlyer trackers
        // took both events without failing
        assertEquals(
            listOf(
                "Analytic event session_start, params: null",
                "Analytic event screen_view, params: {moduleName=results}"
            ),
            logged
        )
    }

    @Test
    fun onlyTrackedEventsReachATracker() {
        val analytic = startAnalytics()
        // AppsFlyer, never given a dev key, warns in its debug log once for each event that reaches it.
        AppsFlyerLib.getInstance().setDebugLog(true)
        // The count covers the whole log so far, so each assertion includes the earlier events.
        fun appsFlyerEvents() = ShadowLog.getLogs().count { it.tag.startsWith("AppsFlyer") && "cannot send any event" in it.msg }

        analytic.trackEvent(DxEvent.ScreenView("results"))
        analytic.trackEvent(DxEvent.NewMeasurementTabSelected)
        // Neither ScreenView nor NewMeasurementTabSelected reached AppsFlyer.
        assertEquals(0, appsFlyerEvents())
        analytic.trackEvent(DxEvent.SessionStart)
        // SessionStart adds exactly one warning, so it alone reached AppsFlyer.
        assertEquals(1, appsFlyerEvents())
    }
}
