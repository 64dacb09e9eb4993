package co.dx365.dxcare.feature.firmware_update.data

import kotlinx.serialization.Serializable

/**
 * A firmware release as the update server's manifest.json describes it; release notes are keyed
 * by language name.
 */
@Serializable
data class Manifest(
    val version: String? = null,
    val releaseNotes: Map<String, String>? = null,
    val size: Long? = null,
    val url: String? = null,
)
