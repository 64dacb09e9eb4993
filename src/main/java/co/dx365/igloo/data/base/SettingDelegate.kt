/*
 * Caches one setting value and fetches it on demand through a supplied suspend action. fetch runs
 * on the IO dispatcher under a mutex. It returns the cached value unless an update is asked for,
 * waits on a fetch that is still running, or starts a new one. A completion handler stores a
 * successful result as the last known value. It clears both the cache and the pending fetch after
 * a non-cancellation failure.
 */
package co.dx365.igloo.data.base

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcore.utils.AppDispatchers
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.asFailure
import co.dx365.dxcore.utils.asSuccess
import co.dx365.dxcore.utils.getOrNull
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Fetches a setting value and keeps the last known one.
 */
internal class SettingDelegate<T : Any>(
    initialValue: T? = null,
    private val fetchValueAction: suspend () -> Outcome<T>,
) {
    @Volatile
    private var deferred: Deferred<Outcome<T>>? = null
    /**
     * Serializes fetch calls, and the lock is held while awaiting a new fetch.
     */
    private val mutex = Mutex()

    @Volatile
    private var lastKnown: T? = initialValue
    val value: T?
        get() {
            // The cached value wins; otherwise it reads a fetch that has already completed,
            // without suspending, and yields null if there is none.
            return lastKnown ?: try {
                deferred?.takeIf { it.isCompleted }?.getCompleted()?.getOrNull()
            } catch (e: Exception) {
                // getCompleted rethrows cancellation, which is an IllegalStateException, so a
                // cancelled fetch quietly reads as null; any other exception is logged.
                if (e is IllegalStateException) {
                    null
                } else {
                    appLogger.logEvent(
                        SettingDelegate::class.java.name,
                        UnclassifiedEvent.Error(
                            "APP_ERROR",
                            "Something extraordinary happened",
                            Exception("Something extraordinary happened", e),
                        ),
                    )
                    null
                }
            }
        }

    suspend fun fetch(update: Boolean): Outcome<T> = withContext(AppDispatchers.IO) {
        mutex.withLock {

            // Persisted setting value
            val persisted = lastKnown
            // With update false and a cached value, nothing is fetched; update true always
            // refetches unless a fetch is running.
            if (!update && persisted != null) return@withContext persisted.asSuccess()

            // Check fetch in progress
            val existingDeferred = deferred
            if (existingDeferred != null && !existingDeferred.isCompleted) return@withContext existingDeferred.await()

            // Not fetch in progress -> make new fetch request
            val newFetch = async {
                try {
                    // Exceptions from the action become a Failure, so the deferred completes
                    // normally rather than failing.
                    fetchValueAction()
                } catch (e: Exception) {
                    e.asFailure()
                }
            }
            deferred = newFetch

            newFetch.invokeOnCompletion {
                // A cancelled fetch has no value to read and keeps the last known one.
                if (it is CancellationException) return@invokeOnCompletion
                // Persisted last fetch value
                when (val completedVal = newFetch.getCompleted()) {
                    is Success -> {
                        lastKnown = completedVal.data
                    }

                    is Failure -> {
                        // Dropping both the deferred and the cached value makes value return null
                        // and the next fetch start anew.
                        if (completedVal.error !is CancellationException) {
                            // Clear current fetch
                            deferred = null
                            clearLastKnownValue()
                        }
                    }
                }
            }

            // Wait for the new fetch
            newFetch.await()
        }
    }

    private fun clearLastKnownValue() {
        this.lastKnown = null
    }
}
