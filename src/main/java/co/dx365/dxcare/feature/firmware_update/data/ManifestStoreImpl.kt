package co.dx365.dxcare.feature.firmware_update.data

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class ManifestStoreImpl : ManifestStore {
    @Volatile
    override var manifestF4: Manifest? = null
        set(value) {
            field = value
            // With extraBufferCapacity 1, tryEmit succeeds while no collector is waiting; a value
            // set before any awaiter is read back from the field instead.
            if (value != null) onManifestLoadCbF4.tryEmit(value)
        }

    @Volatile
    override var manifestS3: Manifest? = null
        set(value) {
            field = value
            if (value != null) onManifestLoadCbS3.tryEmit(value)
        }

    private var onManifestLoadCbF4 = MutableSharedFlow<Manifest>(extraBufferCapacity = 1)
    private var onManifestLoadCbS3 = MutableSharedFlow<Manifest>(extraBufferCapacity = 1)

    /**
     * The field is checked first, so a manifest stored earlier returns at once without waiting for
     * a new emission.
     */
    override suspend fun awaitManifestF4(): Manifest = manifestF4 ?: onManifestLoadCbF4.first()

    override suspend fun awaitManifestS3(): Manifest = manifestS3 ?: onManifestLoadCbS3.first()
}
