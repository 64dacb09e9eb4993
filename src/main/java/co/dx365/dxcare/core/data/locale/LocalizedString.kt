/*
 * Holds one text per Lang and picks one by the JVM default locale each time value is read, falling
 * back to English. Instances come from the companion's build, which runs a Builder block over a
 * language mapper, or from from, which stores a single English text.
 */
package co.dx365.dxcare.core.data.locale

import java.io.Serializable
import java.util.HashMap
import java.util.Locale

data class LocalizedString(private val strings: HashMap<Lang, String>) : Serializable {

    val value: String
        get() = getValueByLocale()

    private fun getValueByLocale(): String {

        val locale = Locale.getDefault()

        val lang = getLang(locale)

        // A missing locale text falls back to English; with neither present, reading value throws
        // IllegalStateException.
        return strings[lang] ?: strings[DEFAULT_LANG] ?: error("No value for $lang in the map: ${this.toString()}, available languages: ${strings.keys.joinToString()}")
    }

    private fun getLang(locale: Locale): Lang {
        return when {
            locale.language == RU && Lang.RU.isAvailable -> Lang.RU

            locale.language == DE && Lang.DE.isAvailable -> Lang.DE

            locale.language == IT && Lang.IT.isAvailable -> Lang.IT

            else -> DEFAULT_LANG
        }
    }

    class Builder(private val languageMapper: (String) -> Lang?) {

        private val map = HashMap<Lang, String>()

        fun put(lang: Lang, text: String) {
            map[lang] = text
        }

        fun put(langName: String, text: String) {
            // Names the mapper cannot resolve are dropped silently, so put("fr", text) stores
            // nothing with the default mapper.
            map[languageMapper(langName) ?: return] = text
        }

        fun build() = LocalizedString(map)
    }

    companion object {

        fun build(languageMapper: (String) -> Lang? = DefaultLanguagesMapper, configure: Builder.() -> Unit): LocalizedString =
            Builder(languageMapper).apply(configure).build()

        fun from(string: String): LocalizedString = build { put(DEFAULT_LANG, string) }
    }


}
