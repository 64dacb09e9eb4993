package co.dx365.dxcare.features.measurement.process.domain.interactor

import co.dx365.dxcore.utils.Outcome

/** Async session lifecycle. */
interface MeasurementInteractorAsync : MeasurementInteractor {
    suspend fun startSession(): Outcome<Unit>

    suspend fun finishSession()
}

/**
 * UUID of the active async session.
 */
var currentSessionUuid: String? = null

internal const val ASYNC_FETCH_RESULTS_ATTEMPTS = 5
internal const val ASYNC_FETCH_RESULTS_RETRY_MS = 4000L
