/*
 * Sets an ImageView to the drawable matching a Wi-Fi signal level, and hides the view when no
 * level is given.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.ui

import android.view.View
import android.widget.ImageView
import co.dx365.core.uikit.R
import co.dx365.dxcare.feature.settings.igloo.settings.domain.WifiIcon

internal fun ImageView.setWifiIcon(wifiIcon: WifiIcon?) {
    val resId = when (wifiIcon) {
        null -> 0
        WifiIcon.FULL -> R.drawable.icon_wifi_full
        WifiIcon.MIDDLE -> R.drawable.icon_wifi_middle
        WifiIcon.LOW -> R.drawable.icon_wifi_low
        WifiIcon.NONE -> R.drawable.icon_wifi_none
        WifiIcon.CONNECTION_FAILED -> R.drawable.icon_wifi_alert
    }

    setImageResource(resId)

    // Only a null icon maps to 0, so null makes the view GONE and every enum value makes it
    // VISIBLE.
    visibility = if (resId == 0) View.GONE else View.VISIBLE
}
