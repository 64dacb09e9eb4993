/*
 * Holds the manufacturer id, three UUID strings and millisecond timeouts for commands, pairing and
 * cartridge checks.
 */
package co.dx365.igloo.data

object DxConstants {
    // UUID infos
    const val DX365_MANUFACTURER_ID = 741
    const val IGLOO_MANUFACTURE_UUID = "0000abf0-0000-1000-8000-00805f9b34fb"
    const val IGLOO_READ_WRITE_UUID = "0000abf1-0000-1000-8000-00805f9b34fb"
    const val IGLOO_NOTIFICATION_UUID = "0000abf2-0000-1000-8000-00805f9b34fb"

    // Timeout whenever send command in milliseconds
    const val AWAIT_RESPONSE_TIMEOUT_MS = 20_000L

    /**
     * Waits longer than a command response does: 30 s against 20 s.
     */
    const val  AWAIT_PAIRING_TIMEOUT_MS = 30_000L

    const val  CHECK_INSERTION_CARTRIDGE_TIMEOUT_MS = 2_000L

}
