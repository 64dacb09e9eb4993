/*
 * Declares lookup of a vendor by integer code, with a nullable result. Also adds a helper that
 * reports any throwable as a vendor dictionary load error.
 */
package co.dx365.dxcare.feature.export.domain.vendors

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent

internal interface VendorDictionary {

    suspend fun get(id: Int): Vendor?

}

/**
 * Logs under the Throwable class name and wraps the receiver as the cause of a new Exception.
 */
internal fun Throwable.log() {
    appLogger.logEvent(
        Throwable::class.java.name,
        UnclassifiedEvent.Error(
            "APP_ERROR",
            "Failed to load vendors dictionary",
            Exception("Failed to load vendors dictionary", this)
        )
    )
}
