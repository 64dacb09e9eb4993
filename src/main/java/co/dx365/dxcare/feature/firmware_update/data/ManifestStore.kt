package co.dx365.dxcare.feature.firmware_update.data

/**
 * Store for OTA firmware [Manifest]s.
 */
interface ManifestStore {
    /**
     * A null value means the manifest has not loaded yet, and the await functions suspend until it
     * is set.
     */
    var manifestS3: Manifest?
    var manifestF4: Manifest?

    /** Suspends until the F4 manifest is available and returns it. */
    suspend fun awaitManifestF4(): Manifest

    /** Suspends until the S3 manifest is available and returns it. */
    suspend fun awaitManifestS3(): Manifest
}
