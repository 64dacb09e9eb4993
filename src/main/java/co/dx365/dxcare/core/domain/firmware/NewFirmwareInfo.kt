package co.dx365.dxcare.core.domain.firmware

import co.dx365.dxcare.core.data.locale.LocalizedString
import java.io.Serializable

/**
 * A firmware newer than the reader's, as its manifest describes it.
 */
data class NewFirmwareInfo(
    val version: String,
    val sizeBytes: Long,
    val releaseNotes: LocalizedString,
    val downloadUrl: String,
) : Serializable
