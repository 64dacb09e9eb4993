/*
 * Models decoded metadata as one sealed type with three variants, V1, V4 and V3, so callers can
 * read the header, lot, reference number, id and strips the same way for each. V1 and V4 take
 * their lot and reference number from the cartridge. V3 holds only a header and an identifier and
 * returns empty or zero values for everything else. Each list helper flattens every assay of every
 * strip in order into one string per assay, so results from different helpers line up by index.
 * For V3 the helpers return an empty list.
 */
package co.dx365.igloo.data.models.commands.metadata

import co.dx365.igloo.data.base.BaseModel
import java.time.LocalDate

sealed class MetadataModel: BaseModel {
    abstract val header: Header
    abstract val id: Int
    abstract val lot: String
    abstract val refNumber: String
    abstract val cartridge: Cartridge
    abstract val stripCount: Int
    abstract val strips: List<Strip>
    abstract val completeCrc: Int

    fun getListOfCodeAssays(): List<String> =
        when (this) {
            is V1, is V4 ->
                strips.flatMap { strip ->
                    strip.assays.map { assay ->
                        "${assay.type}"
                    }
                }
            else -> listOf()
        }


    fun getListOfTypeAssays(): List<String> =
        when (this) {
            is V1, is V4 ->
                strips.flatMap { strip ->
                    strip.assays.map { assay ->
                        "${assay.algorithmType}"
                    }
                }
            else -> listOf()
        }

    fun getListOfUnitsAssays(): List<String> =
        when (this) {
            is V1, is V4 ->
                strips.flatMap { strip ->
                    strip.assays.map { assay ->
                        "${assay.interpretation.measureUnit}"
                    }
                }
            else -> listOf()
        }

    /**
     * Each entry is "low;high", built by walking the assay's interpretation ranges in order.
     */
    fun getListOfReferenceRange(): List<String> =
        when (this) {
            is V1, is V4 ->
                strips.flatMap { strip ->
                    strip.assays.map { assay ->
                        // low: upper bound of the last range before the first normal one;
                        // high: upper bound of the consecutive normal ranges that follow
                        var low = assay.interpretation.low
                        var high = assay.interpretation.low
                        var firstNormal = true
                        // Example: interpretation low 0 with range highs 5 (not normal), 10
                        // (normal), 20 (normal) and 30 (not normal) gives "5.0;20.0". If no range
                        // is normal, high stays at the interpretation low.
                        for (range in assay.interpretation.ranges) {
                            if (firstNormal) {
                                if (range.normalRange) {
                                    high = range.high
                                    firstNormal = false
                                } else {
                                    low = range.high
                                }
                            } else if (range.normalRange) {
                                high = range.high
                            } else {
                                // A non-normal range after the normal run ends the scan, so later
                                // normal ranges are ignored.
                                break
                            }
                        }

                        "$low;$high"
                    }
                }
            else -> listOf()
        }

    data class V1(
        override val header: Header,
        override val cartridge: Cartridge.V1,
        override val stripCount: Int,
        override val strips: List<Strip.V1>,
        override val completeCrc: Int
    ) : MetadataModel() {
        override val refNumber: String
            get() = cartridge.refNumber
        override val lot: String
            get() = cartridge.lot
        /**
         * V1 has no identifier, so its id is always 0.
         */
        override val id: Int
            get() = 0
    }

    data class V4(
        override val header: Header,
        val identifier: Identifier,
        override val cartridge: Cartridge.V4,
        override val stripCount: Int,
        override val strips: List<Strip.V4>,
        override val completeCrc: Int
    ) : MetadataModel() {
        override val refNumber: String
            get() = cartridge.ref
        override val lot: String
            get() = cartridge.lot
        override val id: Int
            get() = identifier.id
    }

    /**
     * Only header and identifier are stored; the other members return fixed empty or zero values,
     * so code that walks the strips sees none.
     */
    data class V3(
        override val header: Header,
        val identifier: Identifier
    ) : MetadataModel() {
        override val refNumber: String
            get() = ""
        override val lot: String
            get() = ""
        override val id: Int
            get() = identifier.id
        override val cartridge: Cartridge.V4
            get() = Cartridge.V4("", 0, "", "", LocalDate.of(2000, 1, 1), 0)
        override val stripCount: Int
            get() = 0
        override val strips: List<Strip.V4>
            get() = emptyList()
        override val completeCrc: Int
            get() = 0
    }
}
