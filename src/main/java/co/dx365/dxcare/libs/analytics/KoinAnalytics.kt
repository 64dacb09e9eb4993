/*
 * Registers each analytics tracker as a Koin singleton. DxAnalytic resolves to one composite built
 * from the Firebase, AppsFlyer and logging services.
 */
package co.dx365.dxcare.libs.analytics

import co.dx365.dxcare.libs.analytics.data.AppsFlyerEvents
import co.dx365.dxcare.libs.analytics.data.FirebaseEvents
import co.dx365.dxcare.libs.analytics.service.CompositeAnalyticServiceImpl
import co.dx365.dxcare.libs.analytics.service.DxAnalytic
import co.dx365.dxcare.libs.analytics.service.trackers.AppsFlyerService
import co.dx365.dxcare.libs.analytics.service.trackers.FirebaseService
import co.dx365.dxcare.libs.analytics.service.trackers.LoggingAnalyticService
import org.koin.dsl.module

val koinAnalytics = module {
    single<FirebaseService> { FirebaseService(trackedEvents = FirebaseEvents.trackedEvents) }
    // get() takes the context from the Koin graph, so creation fails if none is registered.
    single<AppsFlyerService> { AppsFlyerService(
        context = get(),
        trackedEvents = AppsFlyerEvents.trackedEvents
    ) }
    single<LoggingAnalyticService> { LoggingAnalyticService() }
    // Each tracker comes from get, so the composite holds the same singleton instances that other
    // injections receive.
    single<DxAnalytic> {
        CompositeAnalyticServiceImpl(
            loggers = listOf(
                get<FirebaseService>(),
                get<AppsFlyerService>(),
                get<LoggingAnalyticService>(),

                )
        )
    }
}
