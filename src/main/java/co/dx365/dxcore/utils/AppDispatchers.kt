/*
 * Supplies the coroutine dispatchers the app uses, which tests can replace.
 */
package co.dx365.dxcore.utils

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object AppDispatchers {
    val default: CoroutineDispatcher
        get() = defaultDispatcherOverridden ?: Dispatchers.Default

    val IO: CoroutineDispatcher
        get() = ioDispatcherOverridden ?: Dispatchers.IO
}

/**
 * The getters read these on every access, so setting one swaps the dispatcher, and null restores
 * the Dispatchers default.
 */
@VisibleForTesting
internal var defaultDispatcherOverridden: CoroutineDispatcher? = null

@VisibleForTesting
internal var ioDispatcherOverridden: CoroutineDispatcher? = null
