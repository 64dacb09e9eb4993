/*
 * Lists supported languages; isAvailable decides whether LocalizedString may select RU, DE or IT.
 */
package co.dx365.dxcare.core.data.locale

import kotlinx.serialization.Serializable

@Serializable
enum class Lang (internal val isAvailable: Boolean) {

    RU(true),
    DE(false),
    IT(true),
    EN(true),
}
