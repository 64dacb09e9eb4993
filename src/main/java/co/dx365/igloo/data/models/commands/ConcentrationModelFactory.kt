/*
 * Parses a concentration response into a ConcentrationModel by reading one deserializer strictly
 * in order: four 16-bit values for the ROI, a mode byte, a bandType byte and two skipped bytes.
 * Then come three arrays of bandType entries each: floats, band-number bytes and flag bytes. Each
 * array is then cut to its first mode entries, so if mode is larger than bandType the whole array
 * is kept.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class ConcentrationModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): ConcentrationModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())

        val roiModel = RoiModel(
            deserializer.u16int_t(),
            deserializer.u16int_t(),
            deserializer.u16int_t(),
            deserializer.u16int_t()
        )

        val mode = deserializer.u8int()
        val bandType = deserializer.u8int()
        // These two bytes are read past so that the float array starts at the right offset.
        deserializer.skipBytes(2)

        val spectrum = ArrayList<Float>()
        for (i in 0 until bandType) {
            spectrum.add(deserializer.float())
        }

        val bandNumbers = ArrayList<Int>()
        for (i in 0 until bandType) {
            val u8 = deserializer.u8int()
            // Only the low six bits are kept, so 0xC5 (197) yields band 5.
            bandNumbers.add(u8 and 0b00111111)
        }

        val flags = ArrayList<Int>()
        for (i in 0 until bandType) {
            flags.add(deserializer.u8int())
        }

        return ConcentrationModel(
            roiModel,
            mode,
            bandType,
            spectrum.take(mode),
            bandNumbers.take(mode),
            flags.take(mode)

        )
    }
}
