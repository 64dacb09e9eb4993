/*
 * Defines the fixed settings menu entries as singleton objects. Each entry supplies a drawable id,
 * a string resource id and whether a right-side button is shown. The view model matches on these
 * objects to decide what a tap does.
 */
package co.dx365.dxcare.feature.settings.menu.domain

import co.dx365.dxcare.core.domain.ListItem
import co.dx365.dxcare.feature.settings.R

sealed class SettingListItem : ListItem {

    /**
     * Because each entry is a singleton object, its hashCode, and so its id, stays the same for
     * the whole process run. The property is final, so no entry can override it.
     */
    final override val id: String
        get() = this.hashCode().toString()

    abstract val iconId: Int

    abstract val titleId: Int

    /**
     * True only for Device and LicenseAgreement, the two entries that open in-app screens. Legal
     * and Support open external links instead.
     */
    abstract val isRightButtonShown: Boolean

    object Device : SettingListItem() {
        override val iconId: Int = R.drawable.ic_igloo
        override val titleId: Int = R.string.title_devices
        override val isRightButtonShown: Boolean = true
    }

    object LicenseAgreement : SettingListItem() {
        override val iconId: Int = R.drawable.ic_license_agreement
        override val titleId: Int = R.string.title_license_agreement
        override val isRightButtonShown: Boolean = true
    }

    object Support : SettingListItem() {
        override val iconId: Int = R.drawable.ic_support
        override val titleId: Int = R.string.title_support
        override val isRightButtonShown: Boolean = false
    }

    object Legal : SettingListItem() {
        override val iconId: Int = R.drawable.ic_legal
        override val titleId: Int = R.string.title_legal
        override val isRightButtonShown: Boolean = false
    }
}
