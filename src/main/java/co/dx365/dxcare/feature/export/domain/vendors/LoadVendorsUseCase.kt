/*
 * Reads vendors.json from the app assets and decodes it with the Vendors serializer. Each item
 * becomes a Vendor with its code and a localized name.
 */
package co.dx365.dxcare.feature.export.domain.vendors

import android.content.Context
import co.dx365.dxcare.core.data.locale.Lang
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcore.utils.ext.decodeAsJson

internal class LoadVendorsUseCase(
    private val context: Context
) {

    private val dictionaryFile = "vendors.json"

    operator fun invoke(): List<Vendor> {
        val vendors = context.assets.open(dictionaryFile).decodeAsJson(Vendors.serializer())
        return vendors.items.map { vendor ->
            Vendor(
                code = vendor.code,
                name = vendor.name.asLocalizedString()
            )
        }
    }

}

/**
 * Only languages whose text is non-null are added, so missing translations are left out of the
 * LocalizedString.
 */
private fun Vendors.Vendor.Name.asLocalizedString(): LocalizedString =
    LocalizedString.build {
        ru?.let { put(Lang.RU, it) }
        de?.let { put(Lang.DE, it) }
        en?.let { put(Lang.EN, it) }
    }
