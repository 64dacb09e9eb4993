/*
 * A serializable value holding a single firmware version string.
 */
package co.dx365.dxcare.core.domain.firmware

import java.io.Serializable

data class CurrentFirmwareInfo(val version: String) : Serializable
