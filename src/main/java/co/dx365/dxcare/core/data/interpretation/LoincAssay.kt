/*
 * Serializable LOINC assay with its scale type and localized name.
 */
package co.dx365.dxcare.core.data.interpretation

import co.dx365.dxcare.core.data.locale.LocalizedString

import java.io.Serializable

data class LoincAssay(
    val loincNum: String,
    val scaleType: ScaleType,
    val assayName: LocalizedString
) : Serializable {

    /**
     * ScaleType.get returns QUANTITATIVE only for the exact code "Qn"; every other string,
     * including "qn", maps to QUALITY, whose code is null.
     */
    enum class ScaleType(val code: String? = null) {
        QUANTITATIVE("Qn"),
        QUALITY;

        companion object {
            fun get(code: String): ScaleType {
                return if (code == QUANTITATIVE.code) QUANTITATIVE else QUALITY
            }
        }
    }
}
