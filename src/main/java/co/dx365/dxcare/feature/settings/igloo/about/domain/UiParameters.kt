/*
 * Models the rows of the About list, each with a string resource key and a flag for showing a
 * right button. Only DeviceId shows that button, and it carries no value.
 */
package co.dx365.dxcare.feature.settings.igloo.about.domain

import co.dx365.dxcare.core.domain.ListItem
import co.dx365.dxcare.feature.settings.igloo.R

sealed class UiParameters : ListItem {
    /**
     * The id comes from hashCode, so data rows with equal values share an id, and DeviceId's id
     * stays fixed within a process.
     */
    override val id: String
        get() = hashCode().toString()

    abstract val key: Int
    abstract val isRightButtonShown: Boolean

    object DeviceId : UiParameters() {

        override val key: Int
            get() = R.string.device_id

        override val isRightButtonShown: Boolean
            get() = true
    }

    data class FirmwareVersion(val value: String) : UiParameters() {
        override val key: Int
            get() = R.string.firmware_version

        override val isRightButtonShown: Boolean
            get() = false
    }

    data class HardwareRevision(val value: String) : UiParameters() {
        override val key: Int
            get() = R.string.hardware_revision

        override val isRightButtonShown: Boolean
            get() = false
    }
}
