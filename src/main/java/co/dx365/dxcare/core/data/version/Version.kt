package co.dx365.dxcare.core.data.version

import java.io.Serializable

/**
 * The reader's identity and versions, as the about screen shows them.
 */
data class Version(
    val deviceId: String,
    val hardwareRevision: String,
    val firmwareVersion: String,
) : Serializable
