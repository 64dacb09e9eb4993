/*
 * Maps a language name to a Lang by lowercasing it, returning null for anything but en, ru, de or
 * it.
 */
package co.dx365.dxcare.core.data.locale

import java.util.Locale

internal object DefaultLanguagesMapper : (String) -> Lang? {

    override fun invoke(language: String): Lang? = when (language.lowercase(Locale.getDefault())) {

        "en" -> Lang.EN

        "ru" -> Lang.RU

        "de" -> Lang.DE

        "it" -> Lang.IT

        else -> null
    }
}
