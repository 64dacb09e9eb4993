/*
 * Builds reader payloads with iglooSerializer and checks that the metadata and concentration
 * factories parse them into the expected models. The f32 and text helpers write little-endian
 * floats and zero-padded fixed-width strings. strip writes the strip layout that V1 and V4 share
 * and takes only the interpretation bytes from the caller, since those differ by version. Each
 * test then asserts field by field on the parsed model.
 */
package co.dx365.igloo

import co.dx365.igloo.data.models.commands.ConcentrationModelFactory
import co.dx365.igloo.data.models.commands.MetadataModelFactory
import co.dx365.igloo.data.models.commands.RoiModel
import co.dx365.igloo.data.models.commands.metadata.Color
import co.dx365.igloo.data.models.commands.metadata.ControlMarker
import co.dx365.igloo.data.models.commands.metadata.MetadataModel
import co.dx365.igloo.data.models.commands.metadata.Range
import co.dx365.igloo.data.models.commands.metadata.Rectangle
import co.dx365.igloo.domain.parser.IglooDataSerializer
import co.dx365.igloo.domain.parser.iglooSerializer
import com.google.protobuf.ByteString
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The cartridge metadata (V1, V3, V4) and concentration parsers on bytes laid out as the reader
 * sends them.
 */
class IglooParsersTest {

    /**
     * Writes the four IEEE 754 bytes of value, low byte first.
     */
    private fun IglooDataSerializer.f32(value: Float) =
        byteArray(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array())

    /**
     * Padding counts one byte per character of value; when value is longer than size, repeat gets
     * a negative count and adds nothing.
     */
    private fun IglooDataSerializer.text(value: String, size: Int) {
        string(value); repeat(size - value.length) { u8(0) }
    }

    /** One strip with one control marker and one assay whose interpretation [interpretation] writes. */
    private fun IglooDataSerializer.strip(interpretation: IglooDataSerializer.() -> Unit) {
        u8(1)                                              // control markers
        u16_t(100); u16_t(200); u16_t(300); u16_t(40)      // strip rectangle
        u16_t(9)                                           // indications (threshold)
        u8(5); u8(2); u8(3)                                // control marker
        u8(1)                                              // assays
        text("CRP", 10); u8(2); u8(1); u8(0x83)            // code, channel, line, signal 1 / algorithm 3
        repeat(5) { f32(it + 0.5f) }                       // line coefficients
        u8(0)                                              // assay markers
        interpretation()
        // Two ranges follow, each a float limit and a byte. Per the expected list, 0x81 becomes
        // code 1 with the first flag set, and 0x42 becomes code 2 with the second flag set.
        u8(2); f32(5f); u8(0x81); f32(20f); u8(0x42)       // ranges
    }

    private val ranges = listOf(Range(5f, 1, true, false), Range(20f, 2, false, true))

    @Test
    fun `V1 metadata gives the cartridge, its strips and assays`() {
        val bytes = iglooSerializer {
            // Version byte 1 and a zero 16-bit field open the payload; V1 carries no calibration
            // id, so id is expected to be 0.
            u8(1); u16_t(0)
            text("iCRP", 10); u8(3); text("S123", 10); text("L456", 10); u8(25); u8(6)
            u8(2); u8(1); u8(2); u8(3); u8(4); u8(10); u8(20); u8(30); u8(40); u8(50); u8(60)
            u8(1)
            // V1 passes four interpretation values here where V4 passes two, yet both yield the
            // same ranges.
            strip { f32(0.1f); u8(1); u8(2); f32(0.2f) }
            // The trailing 16-bit value is read back as completeCrc.
            u16_t(0x1234)
        }

        val model = MetadataModelFactory().parse(bytes) as MetadataModel.V1

        assertEquals("iCRP", model.cartridge.name)
        assertEquals(LocalDate.of(2025, 6, 1), model.cartridge.expiration)
        assertEquals(Rectangle(1, 2, 3, 4), model.cartridge.cameraArea)
        assertEquals(Color(10, 20, 30), model.cartridge.adapterColor)
        assertEquals(Color(40, 50, 60), model.cartridge.cartridgeColor)
        val strip = model.strips.single()
        assertEquals(Rectangle(100, 200, 300, 40), strip.position)
        assertEquals(listOf(ControlMarker(5, 2, 3)), strip.controlMarkers)
        val assay = strip.assays.single()
        assertEquals("CRP", assay.type)
        assertEquals(1 to 3, assay.signalType to assay.algorithmType)
        assertEquals(listOf(0.5f, 1.5f, 2.5f, 3.5f, 4.5f), assay.algorithmCoefficients)
        assertEquals(ranges, assay.interpretation.ranges)
        assertEquals(0x1234, model.completeCrc)
        assertEquals(0, model.id)
    }

    @Test
    fun `V4 metadata carries its calibration id, lot and ref`() {
        val bytes = iglooSerializer {
            u8(4); u16_t(0)
            // V4 adds a 32-bit calibration id after the header and before the text fields, and its
            // cartridge name field is 20 bytes wide instead of 10.
            u32_t(4711)
            text("Ferritin cartridge", 20); u8(3); text("S1", 10); text("L2", 10); u8(26); u8(1); u8(2)
            u8(1)
            strip { f32(0.3f); u8(1) }
            u16_t(7)
        }

        val model = MetadataModelFactory().parse(bytes) as MetadataModel.V4

        assertEquals(4711, model.id)
        assertEquals("S1" to "L2", model.lot to model.refNumber)
        assertEquals("Ferritin cartridge", model.cartridge.name)
        assertEquals(LocalDate.of(2026, 1, 1), model.cartridge.expiration)
        assertEquals(ranges, model.strips.single().assays.single().interpretation.ranges)
        assertEquals(7, model.completeCrc)
    }

    @Test
    fun `a bare 4 or 5 byte payload is a V3 calibration id`() {
        // A payload holding only a 32-bit value, or one zero byte followed by that value, is taken
        // as V3, so the factory tells this case apart by length.
        val four = MetadataModelFactory().parse(iglooSerializer { u32_t(99) })
        val five = MetadataModelFactory().parse(iglooSerializer { u8(0); u32_t(98) })

        assertEquals(listOf(3 to 99, 3 to 98), listOf(four, five).map { it!!.header.version to it.id })
    }

    @Test
    fun `a concentration reading keeps the first mode bands with 6-bit codes`() {
        val bytes = iglooSerializer {
            u16_t(1); u16_t(2); u16_t(3); u16_t(4)
            u8(2); u8(3); u8(0); u8(0)
            f32(1.5f); f32(2.5f); f32(9f)
            // Of the three bands only the first two are expected back. The expected codes 5 and 2
            // are the low six bits of 0xC5 and 0x02, so the top two bits are dropped.
            u8(0xC5); u8(0x02); u8(0x07)
            u8(0); u8(1); u8(2)
        }

        val model = ConcentrationModelFactory().parse(bytes)

        assertEquals(RoiModel(1, 2, 3, 4), model.roi)
        assertEquals(listOf(1.5f, 2.5f), model.concentrations)
        assertEquals(listOf(5, 2), model.interpretationCodes)
        assertEquals(listOf(0, 1), model.statuses)
    }
}
