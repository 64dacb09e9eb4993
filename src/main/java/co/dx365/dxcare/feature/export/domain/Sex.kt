/*
 * Maps a nullable male flag to a localized sex label, with Russian, German and English texts for
 * each constant.
 */
package co.dx365.dxcare.feature.export.domain

import co.dx365.dxcare.core.data.locale.Lang
import co.dx365.dxcare.core.data.locale.LocalizedString

enum class Sex(val string: LocalizedString) {
  FEMALE(
    LocalizedString.build {
      put(Lang.RU, "Женский")
      put(Lang.DE, "Frau")
      put(Lang.EN, "Female")
    }
  ),
  MALE(
    LocalizedString.build {
      put(Lang.RU, "Мужской")
      put(Lang.DE, "Mann")
      put(Lang.EN, "Male")
    }
  );

  companion object {
    /**
     * null yields an empty string instead of either label.
     */
    fun get(isMale: Boolean?): String = when (isMale) {
      true -> MALE.string.value
      false -> FEMALE.string.value
      null -> ""
    }
  }
}
