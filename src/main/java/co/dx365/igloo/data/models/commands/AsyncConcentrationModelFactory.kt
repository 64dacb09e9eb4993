/*
 * Decodes a concentration report into AsyncConcentrationModel. It reads a fixed header, then three
 * arrays sized by the maximum count, and trims each array to the reported count.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class AsyncConcentrationModelFactory : BaseModel.Factory {

    override fun parse(byteString: ByteString): AsyncConcentrationModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        deserializer.skipBytes(1)
        val iglooUuid = deserializer.string(36)
        val roiModel = RoiModel(
            x = deserializer.u16int_t(),
            y = deserializer.u16int_t(),
            width = deserializer.u16int_t(),
            height = deserializer.u16int_t(),
        )
        val interpretationCount = deserializer.u8int()
        val maxInterpretationCount = deserializer.u8int()
        // Two bytes between the counts and the float array are skipped and not stored.
        deserializer.skipBytes(2)
        val concentrations = mutableListOf<Float>()
        // Each array is read at full maxInterpretationCount length so the next one starts at the
        // right offset; e.g. max 4 and count 2 reads 4 floats, 4 codes and 4 statuses, then keeps
        // 2 of each.
        repeat(maxInterpretationCount) {
            concentrations.add(deserializer.float())
        }
        val interpretationCodes = mutableListOf<Int>()
        repeat(maxInterpretationCount) {
            // Only the low six bits of each code byte are kept.
            interpretationCodes.add(deserializer.u8int() and 0x3F)
        }
        val statuses = mutableListOf<Int>()
        repeat(maxInterpretationCount) {
            statuses.add(deserializer.u8int())
        }
        // If interpretationCount exceeds the maximum, take returns every entry read, so each list
        // holds maxInterpretationCount items.
        return AsyncConcentrationModel(
            uuid = iglooUuid,
            roi = roiModel,
            interpretationCount = interpretationCount,
            maxInterpretationCount = maxInterpretationCount,
            concentrations = concentrations.take(interpretationCount),
            interpretationCodes = interpretationCodes.take(interpretationCount),
            statuses = statuses.take(interpretationCount),
        )
    }

}
