package co.dx365.dxcare.feature.firmware_update.data

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription

class ManifestStoreImpl : ManifestStore {
    @Volatile
    override var manifestF4: Manifest? = null
        set(value) {
            field = value
            // With extraBufferCapacity 1, tryEmit succeeds while no collector is waiting; a value
            // set before an awaiter subscribes is read back from the field instead.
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
     * The field is checked once subscribed, so a manifest stored earlier, even while subscribing,
     * returns at once without waiting for a new emission.
     */
    override suspend fun awaitManifestF4(): Manifest =
        onManifestLoadCbF4.onSubscription { manifestF4?.let { emit(it) } }.first()

    override suspend fun awaitManifestS3(): Manifest =
        onManifestLoadCbS3.onSubscription { manifestS3?.let { emit(it) } }.first()
}
