/*
 * Models cartridge metadata in two layouts, V1 and V4. Both share name, manufacturer reference,
 * expiration and camera brightness, which callers can read through Cartridge, and callers match on
 * the subclass for the rest.
 */
package co.dx365.igloo.data.models.commands.metadata

import java.time.LocalDate

sealed class Cartridge {
    abstract val name: String
    abstract val manufacturerRef: Int
    abstract val expiration: LocalDate
    abstract val cameraBrightness: Int

    /**
     * V1 is the only layout with a camera area and adapter and cartridge colours.
     */
    data class V1(
        override val name: String,
        override val manufacturerRef: Int,
        val lot: String,
        val refNumber: String,
        override val expiration: LocalDate,
        override val cameraBrightness: Int,
        val cameraArea: Rectangle,
        val adapterColor: Color,
        val cartridgeColor: Color
    ) : Cartridge()

    data class V4(
        override val name: String,
        override val manufacturerRef: Int,
        val lot: String,
        val ref: String,
        override val expiration: LocalDate,
        override val cameraBrightness: Int
    ) : Cartridge()
}
