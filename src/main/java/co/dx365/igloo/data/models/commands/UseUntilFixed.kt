/*
 * Serializer helper that passes 0 to u8 and writes nothing else.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.domain.parser.IglooDataSerializer

fun IglooDataSerializer.addZeroByteUntilBeFixed() {
    u8(0)
}
