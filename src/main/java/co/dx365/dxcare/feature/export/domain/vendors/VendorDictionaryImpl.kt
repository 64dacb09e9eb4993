/*
 * Keeps the vendor map as a Deferred that starts loading on GlobalScope when the object is built.
 * Each get reuses that load, or starts a new one if the last load failed, and then awaits it.
 */
package co.dx365.dxcare.feature.export.domain.vendors

import co.dx365.dxcore.utils.AppDispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class VendorDictionaryImpl(
    private val loadVendors: LoadVendorsUseCase
) : VendorDictionary {

    @Volatile
    private var cache: Deferred<Map<Int, Vendor>>? = loadAsync()

    override suspend fun get(id: Int): Vendor? {
        // Any load failure is logged and turned into null, so get returns null instead of
        // throwing.
        val vendors = runCatching {
            val deferred = loadAsync()
            cache = deferred
            deferred.await()
        }
            .onFailure { error -> error.log() }
            .getOrNull()

        return vendors?.get(id)
    }

    // Reuses the cached load unless it is missing or finished with an error
    private fun loadAsync(): Deferred<Map<Int, Vendor>> {
        val dictionary = cache ?: return loadVendorsAsync()

        if (dictionary.isCompleted) {
            val error = dictionary.getCompletionExceptionOrNull()
            if (error != null) {
                error.log()
                return loadVendorsAsync()
            }
        }

        return dictionary
    }

    private fun loadVendorsAsync(): Deferred<Map<Int, Vendor>> =
        GlobalScope.async(AppDispatchers.default) {
            // Keys vendors by code; if two items share a code, the later one wins.
            loadVendors().associateBy { it.code }
        }

}
