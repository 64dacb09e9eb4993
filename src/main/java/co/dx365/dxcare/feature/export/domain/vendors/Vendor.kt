/*
 * One vendor entry: an integer code paired with its localized name.
 */
package co.dx365.dxcare.feature.export.domain.vendors

import co.dx365.dxcare.core.data.locale.LocalizedString

internal data class Vendor(
    val code: Int,
    val name: LocalizedString
)
