/*
 * Serializable interpretation type holding a numeric short code, a string code and a localized
 * name.
 */
package co.dx365.dxcare.core.data.interpretation

import co.dx365.dxcare.core.data.locale.LocalizedString

import java.io.Serializable

data class InterpretationType(
    val shortCode: Int,
    val code: String,
    val name: LocalizedString
) : Serializable
