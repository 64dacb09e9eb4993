/*
 * Holds the language codes LocalizedString compares with Locale.language, computed lazily on first
 * use, and English as the fallback Lang.
 */
@file:JvmName("LocalizedStringKt")

package co.dx365.dxcare.core.data.locale

import java.util.Locale

internal val DE by lazy {
    requireNotNull(Locale.GERMAN.language)
}

internal val RU by lazy {
    requireNotNull(Locale("ru").language)
}

internal val IT by lazy {
    requireNotNull(Locale.ITALIAN.language)
}

internal val DEFAULT_LANG = Lang.EN
