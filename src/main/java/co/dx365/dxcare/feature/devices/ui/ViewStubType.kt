/*
 * Holds the title, image, description and optional button resources for each placeholder shown
 * instead of the device list.
 */
package co.dx365.dxcare.feature.devices.ui

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import co.dx365.dxcare.features.devices.R

enum class ViewStubType(
    @StringRes val title: Int?,
    @DrawableRes val imageResId: Int?,
    @StringRes val description: Int?,
    @StringRes val buttonText: Int? = null,
    @DrawableRes val buttonDrawableIdRes: Int? = null,
    @DimenRes val buttonRadiusIdRes: Int? = R.dimen.base_button_radius,
) {
    /**
     * This is the only entry with a button. Its text and icon fill the fourth and fifth
     * parameters, and the radius keeps the default.
     */
    BLUETOOTH_DISABLED(
        R.string.devices_bluetooth_disable,
        R.drawable.image_reader_bluetooth_disabled,
        R.string.devices_bluetooth_disable_description,
        R.string.devices_bluetooth_disable_button_allow_access,
        R.drawable.icon_plus
    ),
    /**
     * Without a button, buttonText and buttonDrawableIdRes stay null, yet buttonRadiusIdRes still
     * defaults to base_button_radius.
     */
    NO_DEVICE_FOUND(
        R.string.devices_no_device_found,
        R.drawable.image_reader_bluetooth,
        R.string.devices_no_device_found_description
    ),
    PAIRING(
        R.string.pairing,
        R.drawable.image_reader_put_hand,
        R.string.pairing_description
    );
}
