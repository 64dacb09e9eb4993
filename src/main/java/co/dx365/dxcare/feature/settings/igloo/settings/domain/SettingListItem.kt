/*
 * Models the rows of the settings list: each subtype gives a title string resource and whether a
 * right-hand button shows, plus any data its row displays.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.dxcare.core.domain.ListItem
import co.dx365.dxcare.core.domain.firmware.NewFirmwareInfo
import co.dx365.dxcare.feature.settings.igloo.R
import co.dx365.dxcare.feature.settings.igloo.color.domain.IndicationColor

sealed class SettingListItem : ListItem {
    /**
     * The id comes from the subtype's class, not its data, so two Color items with different
     * colours share one id.
     */
    override val id: String get() = this::class.hashCode().toString()

    abstract val title: Int
    abstract val isRightButtonShown: Boolean

    data class Color(
        val color: IndicationColor
    ) : SettingListItem() {
        override val title: Int = R.string.indication_color
        override val isRightButtonShown: Boolean = false
    }

    data class Networks(
        val networkName: String
    ) : SettingListItem() {
        override val title: Int = R.string.networks
        override val isRightButtonShown: Boolean = true
        val description: Int = R.string.network_description
    }

    object About : SettingListItem() {
        override val title: Int = R.string.about
        override val isRightButtonShown: Boolean = true
    }

    data class FirmwareUpdate(
        val newFirmwareInfo: NewFirmwareInfo?
    ) : SettingListItem() {
        override val title: Int = R.string.firmware_update_title
        override val isRightButtonShown: Boolean = true

        /**
         * A null firmware info means no update is available, and any non-null value means one is.
         */
        fun isUpdateAvailable() = newFirmwareInfo != null
    }
}
