/*
 * Supplies a per-installation id. It reads the id from key-value storage; if none is stored yet,
 * it generates a random UUID, stores it under APPLICATION_ID_KEY and returns it.
 */
package co.dx365.dxcare

import co.dx365.dxcare.core.domain.ApplicationId
import co.dx365.dxcare.libs.storage.KeyValueStorage

import java.util.UUID

internal class ApplicationIdProvider(private val storage: KeyValueStorage) : ApplicationId {

    /**
     * Because this is lazy, storage is read at most once per instance, and later reads reuse the
     * cached value.
     */
    override val id: String by lazy { storage.getString(APPLICATION_ID_KEY) ?: createId() }

    private fun createId(): String {
        UUID.randomUUID().toString()
            .also { storage.putString(APPLICATION_ID_KEY, it) }
            .let { return it }
    }
}
