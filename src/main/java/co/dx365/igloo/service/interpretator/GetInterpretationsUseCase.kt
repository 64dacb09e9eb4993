/*
 * Reads a bundled JSON asset of interpretation codes and turns each entry into an
 * InterpretationType with a localized name. getInterpretationTypes opens the asset, decodes it
 * into the private serializable model, and maps each item, with getInterpretationName building the
 * name from four language strings.
 */
package co.dx365.igloo.service.interpretator

import android.content.Context
import co.dx365.dxcare.core.data.interpretation.InterpretationType
import co.dx365.dxcare.core.data.locale.Lang
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcore.utils.ext.decodeAsJson
import kotlinx.serialization.Serializable

class GetInterpretationsUseCase(
    private val context: Context
) {
    private val interpretationCodeDictionaryFile: String = "interpretation.json"

    /**
     * The asset is opened and parsed again on each call, and nothing is cached.
     */
    fun getInterpretationTypes(): List<InterpretationType> = context.assets.open(interpretationCodeDictionaryFile)
        .decodeAsJson(InterpretationModel.serializer())
        .items
        .map {
            InterpretationType(
                shortCode = it.shortCode,
                code = it.code,
                name = getInterpretationName(it.name),
            )
        }

    /**
     * Each of the four languages is required in the JSON, because Name's properties have no
     * defaults.
     */
    private fun getInterpretationName(name: InterpretationModel.Interpretation.Name) = LocalizedString.build {
        put(Lang.RU, name.ru)
        put(Lang.DE, name.de)
        put(Lang.EN, name.en)
        put(Lang.IT, name.it)
    }

    /**
     * Expected asset shape: an object whose "items" array holds code, shortCode and a name object
     * with en, de, ru and it.
     */
    @Serializable
    private class InterpretationModel(
        val items: List<Interpretation>
    ) {
        @Serializable
        class Interpretation(
            val code: String,
            val name: Name,
            val shortCode: Int
        ) {
            @Serializable
            class Name(
                val en: String,
                val de: String,
                val ru: String,
                val it: String,
            )
        }
    }
}
