/*
 * Shows the drawable for a battery icon category on an image view, and hides the view when no
 * category is given.
 */
@file:JvmName("BatteryIconImageViewExtKt")

package co.dx365.core.uikit.ext

import android.view.View
import android.widget.ImageView
import co.dx365.core.uikit.R
import co.dx365.core.uikit.data.BatteryIcon

fun ImageView.setBatteryIcon(batteryIcon: BatteryIcon?) {

    val iconRes = when (batteryIcon) {
        // Resource ID 0 clears the image and selects the GONE branch below.
        null -> 0
        BatteryIcon.ZERO -> R.drawable.ic_battery_zero
        BatteryIcon.NORMAL -> R.drawable.ic_battery_low
        BatteryIcon.FULLY_CHARGE -> R.drawable.ic_battery_full
        BatteryIcon.CHARGING -> R.drawable.ic_battery_charging
        BatteryIcon.NEW_DEVICE -> R.drawable.ic_new_device
    }
    setImageResource(iconRes)
    visibility = if (iconRes == 0) View.GONE else View.VISIBLE
}
