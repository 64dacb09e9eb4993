/*
 * Loads a bundled JSON asset of LOINC entries and turns each entry into a LoincAssay holding its
 * code, scale type and names in four languages, with getLoincList driving the helpers below.
 */
package co.dx365.igloo.service.interpretator

import android.content.Context
import co.dx365.dxcare.core.data.interpretation.LoincAssay
import co.dx365.dxcare.core.data.locale.Lang
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcore.utils.ext.decodeAsJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class GetLoincUseCase(private val context: Context) {

    private val loincDictionaryFile: String = "loinc.json"

    /**
     * The asset is opened and parsed again on every call, and results keep the file's item order;
     * a missing asset makes the open call throw.
     */
    fun getLoincList(): List<LoincAssay> {
        return context.assets
            .open(loincDictionaryFile)
            .decodeAsJson(LoincModel.serializer())
            .items
            .map { LoincAssay(it.loincNum, getScaleType(it), getAssayNames(it)) }
    }

    private fun getScaleType(loincItem: LoincModel.Item): LoincAssay.ScaleType = LoincAssay.ScaleType.get(loincItem.scaleType)

    /**
     * A language absent from the JSON still gets put, as an empty string, because Item defaults
     * each name to "".
     */
    private fun getAssayNames(item: LoincModel.Item) = LocalizedString.build {
        this.put(Lang.RU, item.assayNameRu)
        this.put(Lang.DE, item.assayNameDe)
        this.put(Lang.EN, item.assayNameEn)
        this.put(Lang.IT, item.assayNameIt)
    }

    @Serializable
    private class LoincModel(val items: List<Item>) {

        @Serializable
        class Item(
            @SerialName("LOINC_NUM") val loincNum: String,
            @SerialName("SCALE_TYP") val scaleType: String,
            @SerialName("ASSAY_NAME_en") val assayNameEn: String = "",
            @SerialName("ASSAY_NAME_de") val assayNameDe: String = "",
            @SerialName("ASSAY_NAME_ru") val assayNameRu: String = "",
            @SerialName("ASSAY_NAME_it") val assayNameIt: String = ""
        )

    }

}
