package co.dx365.dxcare.core.data.interpretation

import co.dx365.dxcare.core.data.locale.LocalizedString

import java.io.Serializable

/**
 * Unit text is localized; code is its numeric identifier.
 */
data class MeasureUnit(
    val unit: LocalizedString,
    val code: Int
) : Serializable
