/*
 * Serializable vendor list in which each vendor has an integer code read from the "shortCode" key
 * and a name in several optional languages.
 */
package co.dx365.dxcare.feature.export.domain.vendors

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class Vendors(
    val items: List<Vendor>
) {
    @Serializable
    data class Vendor(
        @SerialName("shortCode") val code: Int,
        val name: Name
    ) {
        /**
         * Every language defaults to null, so a name missing some languages still decodes without
         * error.
         */
        @Serializable
        class Name(
            val en: String? = null,
            val de: String? = null,
            val ru: String? = null
        )
    }
}
