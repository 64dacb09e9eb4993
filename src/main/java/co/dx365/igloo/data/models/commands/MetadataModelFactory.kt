/*
 * Decodes a cartridge metadata payload into one of three MetadataModel shapes, choosing first by
 * payload length and then by a header version byte. Every helper reads from the same forward-only
 * IglooDataDeserializer, so the helpers must be called in the exact order the fields appear.
 * Cartridge, strip, assay and interpretation readers come in V1 and V4 pairs that differ only in
 * their fields. Ranges, rectangles, control markers, dates and the bit-field helpers are shared by
 * both versions.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.metadata.Assay
import co.dx365.igloo.data.models.commands.metadata.Cartridge
import co.dx365.igloo.data.models.commands.metadata.Color
import co.dx365.igloo.data.models.commands.metadata.ControlMarker
import co.dx365.igloo.data.models.commands.metadata.Header
import co.dx365.igloo.data.models.commands.metadata.Identifier
import co.dx365.igloo.data.models.commands.metadata.Interpretation
import co.dx365.igloo.data.models.commands.metadata.MetadataModel
import co.dx365.igloo.data.models.commands.metadata.Range
import co.dx365.igloo.data.models.commands.metadata.Rectangle
import co.dx365.igloo.data.models.commands.metadata.Strip
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString
import java.time.LocalDate

class MetadataModelFactory : BaseModel.Factory {
    /**
     * Returns null when a payload longer than 5 bytes has a header version other than 1 or 4. A 4-
     * or 5-byte payload is never checked for a header and always becomes V3 with a built Header(3,
     * 0).
     */
    override fun parse(byteString: ByteString): MetadataModel? {
        var dataDeserializer = IglooDataDeserializer(byteString.toByteArray())
        // Length is decided before any content is read: exactly 4 or 5 bytes mean an
        // identifier-only V3 payload.
        when (byteString.size()) {
            5 -> {
                // Skip the extra leading byte
                dataDeserializer.u8int()
                val identifier = Identifier(dataDeserializer.u32int_t())
                return MetadataModel.V3(Header(3, 0), identifier)
            }
            4 -> {
                val identifier = Identifier(dataDeserializer.u32int_t())
                return MetadataModel.V3(Header(3, 0), identifier)
            }
            else -> {
                // Reads a version byte and then a 16-bit value; only the version picks the layout
                // below.
                val header = extractHeader(dataDeserializer)
                // Versions 2 and 3 in a longer payload fall through to else and yield null.
                when (header.version) {
                    1 -> {
                        val cartridgeV1 = extractCartridgeV1(dataDeserializer)

                        // The strip count comes right after the cartridge block. A count of zero
                        // gives an empty list and reads no strip bytes.
                        val stripsCount = dataDeserializer.u8int()
                        val stripsV1 = extractsStripsV1(dataDeserializer, stripsCount)
                        // The signature is the trailing 16-bit value and is stored as read, with
                        // no check in this factory.
                        val signature = dataDeserializer.u16int_t()

                        return MetadataModel.V1(header, cartridgeV1, stripsCount, stripsV1, signature)
                    }
                    4 -> {
                        // V4 puts an identifier right after the header, before the cartridge
                        // block; V1 has no identifier.
                        val identifier = Identifier(dataDeserializer.u32int_t())
                        val cartridgeV4 = extractCartridgeV4(dataDeserializer)

                        val stripsCount = dataDeserializer.u8int()
                        val stripsV4 = extractsStripsV4(dataDeserializer, stripsCount)
                        val signature = dataDeserializer.u16int_t()

                        return MetadataModel.V4(header, identifier, cartridgeV4, stripsCount, stripsV4, signature)
                    }
                    else -> {
                        return null
                    }
                }
            }
        }

    }

    private fun extractsStripsV4(dataDeserializer: IglooDataDeserializer, stripsCount: Int): List<Strip.V4> {
        // List(n) runs the block once per index, in order, so each strip is read in full before
        // the next one starts.
        return List(stripsCount) {
            // The marker count comes before the rectangle and indications, but the markers
            // themselves come after them. Keep this split order when changing the layout.
            val controlMarkersCount = dataDeserializer.u8int()

            val stripRectangle = extractRectangle(dataDeserializer)

            val indications = dataDeserializer.u16int_t()
            val controlMarkers = extractControlMarkers(dataDeserializer, controlMarkersCount)
            val assaysCount = dataDeserializer.u8int()
            val assaysV4 = extractAssaysV4(dataDeserializer, assaysCount)

            Strip.V4(controlMarkersCount, stripRectangle, indications, controlMarkers, assaysCount, assaysV4)
        }
    }

    /**
     * Same strip layout as V4; only the assay type built at the end differs.
     */
    private fun extractsStripsV1(dataDeserializer: IglooDataDeserializer, stripsCount: Int): List<Strip.V1> {
        return List(stripsCount) {
            val controlMarkersCount = dataDeserializer.u8int()

            val stripRectangle = extractRectangle(dataDeserializer)

            val indications = dataDeserializer.u16int_t()
            val controlMarkers = extractControlMarkers(dataDeserializer, controlMarkersCount)

            val assaysCount = dataDeserializer.u8int()
            val assaysV1 = extractAssaysV1(dataDeserializer, assaysCount)

            Strip.V1(controlMarkersCount, stripRectangle, indications, controlMarkers, assaysCount, assaysV1)
        }
    }

    private fun extractAssaysV4(dataDeserializer: IglooDataDeserializer, assaysCount: Int): List<Assay.V4> {
        return List(assaysCount) {
            // Each assay holds a 10-length analyte code, a channel, a line, a packed
            // signal/algorithm byte, the coefficients, its own control markers and then the
            // interpretation block.
            val analyteCodeString = dataDeserializer.string(10)

            val signalChannel = dataDeserializer.u8int()
            val lineForAnalysis = dataDeserializer.u8int()

            // One byte carries two fields. For example, 0x85 gives signal type 1 from bit 7 and
            // algorithm 5 from bits 0-6.
            val signalAndAlgorithmByte = dataDeserializer.u8byte()
            val signalType = extractSignalType(signalAndAlgorithmByte)
            val algorithmType = extractAlgorithm(signalAndAlgorithmByte)

            // Exactly LineEquationCoefficientsCount (5) floats are read in order; the data holds
            // no count for them.
            val floatsLineCoefficientsArray = FloatArray(LineEquationCoefficientsCount) {
                dataDeserializer.float()
            }
            val lineCoefficients = floatsLineCoefficientsArray.toList()

            val controlMarkersCount = dataDeserializer.u8int()
            val controlMarkers = extractControlMarkers(dataDeserializer, controlMarkersCount)
            val interpretationV4 = extractInterpretationV4(dataDeserializer)

            Assay.V4(analyteCodeString, signalChannel, lineForAnalysis, signalType, algorithmType, lineCoefficients, controlMarkersCount, controlMarkers, interpretationV4)
        }
    }

    /**
     * Same read order as extractAssaysV4, except that the last block uses the V1 interpretation
     * layout.
     */
    private fun extractAssaysV1(dataDeserializer: IglooDataDeserializer, assaysCount: Int): List<Assay.V1> {
        return List(assaysCount) {
            val analyteCodeString = dataDeserializer.string(10)

            val signalChannel = dataDeserializer.u8int()
            val lineForAnalysis = dataDeserializer.u8int()

            val signalAndAlgorithmByte = dataDeserializer.u8byte()
            val signalType = extractSignalType(signalAndAlgorithmByte)
            val algorithmType = extractAlgorithm(signalAndAlgorithmByte)

            val floatsLineCoefficientsArray = FloatArray(LineEquationCoefficientsCount) {
                dataDeserializer.float()
            }
            val lineCoefficients = floatsLineCoefficientsArray.toList()

            val controlMarkersCount = dataDeserializer.u8int()
            val controlMarkers = extractControlMarkers(dataDeserializer, controlMarkersCount)
            val interpretationV1 = extractInterpretationV1(dataDeserializer)

            Assay.V1(analyteCodeString, signalChannel, lineForAnalysis, signalType, algorithmType, lineCoefficients, controlMarkersCount, controlMarkers, interpretationV1)
        }
    }

    /**
     * The V4 interpretation is a float, a one-byte value, then a range count and that many ranges.
     */
    private fun extractInterpretationV4(dataDeserializer: IglooDataDeserializer): Interpretation.V4 {
        val fractionalEnterRange = dataDeserializer.float()
        val fractionalGrayRange = dataDeserializer.u8int()
        val rangesCount = dataDeserializer.u8int()
        val ranges = extractRanges(dataDeserializer, rangesCount)
        return Interpretation.V4(
            fractionalEnterRange,
            fractionalGrayRange,
            rangesCount,
            ranges
        )
    }

    /**
     * The V1 interpretation has two single-byte values between two floats before the range count,
     * so it reads more fields than V4.
     */
    private fun extractInterpretationV1(dataDeserializer: IglooDataDeserializer): Interpretation.V1 {
        val equalValueRelDiff = dataDeserializer.float()
        val uncertainty1Byte = dataDeserializer.u8int()
        val uncertainty2Byte = dataDeserializer.u8int()
        val equalValueAbsDiff = dataDeserializer.float()
        val rangesCount = dataDeserializer.u8int()
        val ranges = extractRanges(dataDeserializer, rangesCount)
        return Interpretation.V1(
            equalValueRelDiff,
            uncertainty1Byte,
            uncertainty2Byte,
            equalValueAbsDiff,
            rangesCount,
            ranges
        )
    }

    /**
     * Each range is a float concentration followed by one packed flag byte, which three helpers
     * decode.
     */
    private fun extractRanges(dataDeserializer: IglooDataDeserializer, rangesCount: Int): List<Range> {
        return List(rangesCount) {
            val concentration = dataDeserializer.float()
            // For example, 0xC3 gives normalRange true (bit 7), noExactConcentration true (bit 6)
            // and result 3 (bits 0-5).
            val rangeByte = dataDeserializer.u8byte()
            val result = extractRangeResult(rangeByte)
            val normalRange = extractRangeNormalRange(rangeByte)
            val noExactConcentration = extractRangeNoExactConcentration(rangeByte)
            Range(concentration, result, normalRange, noExactConcentration)
        }
    }

    /**
     * Reads four 16-bit values, left to right, in the order of the Rectangle constructor
     * arguments.
     */
    private fun extractRectangle(dataDeserializer: IglooDataDeserializer): Rectangle {
        return Rectangle(
            dataDeserializer.u16int_t(),
            dataDeserializer.u16int_t(),
            dataDeserializer.u16int_t(),
            dataDeserializer.u16int_t()
        )
    }

    /**
     * Reads three 8-bit values per marker; a count of zero reads nothing.
     */
    private fun extractControlMarkers(dataDeserializer: IglooDataDeserializer, controlMarkersCount: Int): List<ControlMarker> {
        return List(controlMarkersCount) {
            ControlMarker(
                dataDeserializer.u8int(),
                dataDeserializer.u8int(),
                dataDeserializer.u8int()
            )
        }
    }

    /**
     * The V1 cartridge order is name(10), version, serial(10), lot(10), year and month bytes, then
     * the bcr template count, rectangle and two colors.
     */
    private fun extractCartridgeV1(dataDeserializer: IglooDataDeserializer): Cartridge.V1 {
        val productNameString = dataDeserializer.string(10)
        val productVersion = dataDeserializer.u8int()
        val serialNumberString = dataDeserializer.string(10)
        val lotNumberString = dataDeserializer.string(10)

        // Arguments are evaluated left to right, so the first byte is the year and the second is
        // the month.
        val date = extractDate(dataDeserializer.u8int(), dataDeserializer.u8int())

        val bcrTemplatesCount = dataDeserializer.u8int()
        // Unlike the strip rectangles from extractRectangle, this rectangle is built from four
        // 8-bit values.
        val bcrStripRectangle = Rectangle(
            dataDeserializer.u8int(), dataDeserializer.u8int(),
            dataDeserializer.u8int(), dataDeserializer.u8int()
        )
        val bcrColorSample = Color(
            dataDeserializer.u8int(),
            dataDeserializer.u8int(),
            dataDeserializer.u8int()
        )
        val bcrColorTemplate = Color(
            dataDeserializer.u8int(),
            dataDeserializer.u8int(),
            dataDeserializer.u8int()
        )
        return Cartridge.V1(
            productNameString,
            productVersion,
            serialNumberString,
            lotNumberString,
            date,
            bcrTemplatesCount,
            bcrStripRectangle,
            bcrColorSample,
            bcrColorTemplate
        )
    }

    private fun extractCartridgeV4(dataDeserializer: IglooDataDeserializer): Cartridge.V4 {
        // V4 reads a 20-length name where V1 reads 10. It ends with an algorithm version byte
        // instead of the bcr fields.
        val name = dataDeserializer.string(20)
        val productVersion = dataDeserializer.u8int()
        val serialNumberString = dataDeserializer.string(10)
        val lotNumberString = dataDeserializer.string(10)
        val date = extractDate(dataDeserializer.u8int(), dataDeserializer.u8int())
        val algorithmVersion = dataDeserializer.u8int()
        return Cartridge.V4(
            name,
            productVersion,
            serialNumberString,
            lotNumberString,
            date,
            algorithmVersion
        )
    }


    private fun extractHeader(dataDeserializer: IglooDataDeserializer): Header {
        val version = dataDeserializer.u8int()
        val body = dataDeserializer.u16int_t()

        return Header(version, body)
    }

    /**
     * Adds 2000 to the year byte, so 0..255 covers years 2000..2255, and fixes the day at 1.
     * LocalDate.of throws DateTimeException for a month outside 1..12.
     */
    private fun extractDate(year: Int, month: Int): LocalDate {
        return LocalDate.of(year + 2000, month, 1)
    }

    private fun extractAlgorithm(signalAndAlgorithmByte: Byte): Int {
        // toInt sign-extends a negative Byte, but the 0x7f mask keeps only the low seven bits,
        // giving 0..127.
        return signalAndAlgorithmByte.toInt() and ALGORITHM_MASK
    }

    private fun extractRangeNoExactConcentration(rangeByte: Byte): Boolean {
        // Infix and and shr have the same precedence and apply left to right, so this is (value
        // and 0x40) shr 6, which tests bit 6 alone.
        return (rangeByte.toInt() and RANGE_NO_EXACT_CONCENTRATION_MASK shr 6) != 0
    }

    private fun extractRangeNormalRange(rangeByte: Byte): Boolean {
        // This is (value and 0x80) shr 7, so only bit 7 decides; the mask removes the sign
        // extension from toInt.
        return (rangeByte.toInt() and RANGE_NORMAL_RANGE_MASK shr 7) != 0
    }

    private fun extractRangeResult(rangeByte: Byte): Int {
        // Keeps the low six bits, giving a result code in 0..63.
        return rangeByte.toInt() and RANGE_RESULT_MASK
    }

    private fun extractSignalType(signalAndAlgorithmByte: Byte): Int {
        // Keeps only the top bit, giving 0 or 1.
        return (signalAndAlgorithmByte.toInt() and SIGNAL_TYPE_MASK) shr 7
    }

    /**
     * These masks split each packed byte into bit fields that do not overlap.
     */
    private companion object {
        const val SIGNAL_TYPE_MASK = 0x80
        const val ALGORITHM_MASK = 0x7f
        const val RANGE_RESULT_MASK = 0x3f
        const val RANGE_NORMAL_RANGE_MASK = 0x80
        const val RANGE_NO_EXACT_CONCENTRATION_MASK = 0x40
        const val LineEquationCoefficientsCount = 5
    }
}
