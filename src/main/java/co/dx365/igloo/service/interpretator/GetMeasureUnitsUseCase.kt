/*
 * Reads a JSON dictionary of measurement units bundled in the app's assets and turns each entry
 * into a MeasureUnit that pairs a localized name with its numeric short code. getMeasureUnits
 * opens the asset, decodes it through the private serializable model and maps every item, using
 * getUnitName to build the names. The file is opened and parsed again on every call, and nothing
 * is cached between calls.
 */
package co.dx365.igloo.service.interpretator

import android.content.Context
import co.dx365.dxcare.core.data.interpretation.MeasureUnit
import co.dx365.dxcare.core.data.locale.Lang
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcore.utils.ext.decodeAsJson
import kotlinx.serialization.Serializable

class GetMeasureUnitsUseCase(
    private val context: Context
) {
    private val measureUnitsDictionaryFile: String = "units.json"

    /**
     * Units come back in the same order as the file's items, and an empty items array gives an
     * empty list.
     */
    fun getMeasureUnits(): List<MeasureUnit> {
        val list = context.assets.open(measureUnitsDictionaryFile).decodeAsJson(
            DictionaryModel.serializer()
        )
        return list
            .items
            .map { unit ->
                MeasureUnit(
                    getUnitName(unit.name),
                    unit.shortCode,
                )
            }
    }

    /**
     * Each entry must hold en, de and ru, because Name declares them as non-null strings without
     * defaults.
     */
    private fun getUnitName(name: DictionaryModel.DictionaryMeasureUnit.Name): LocalizedString {
        return LocalizedString.build {
            put(Lang.RU, name.ru)
            put(Lang.DE, name.de)
            put(Lang.EN, name.en)
        }
    }


    /**
     * Mirrors the asset layout, shaped as {"items":[{"name":{"en","de","ru"},"shortCode":n}]}.
     */
    @Serializable
    private class DictionaryModel(
        val items: List<DictionaryMeasureUnit>,
    ) {
        @Serializable
        class DictionaryMeasureUnit(
            val name: Name,
            val shortCode: Int,
        ) {
            @Serializable
            class Name(
                val en: String,
                val de: String,
                val ru: String
            )
        }
    }
}
