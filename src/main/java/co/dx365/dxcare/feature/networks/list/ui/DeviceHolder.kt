/*
 * Binds one UiNetwork to a network list row, which shows the SSID, sends row taps to the listener
 * and styles the row by connection state. bind calls setNetworkState for the text colour,
 * indicator and spinner, then calls setWifiIcon for the signal image, which also depends on the
 * state.
 */
package co.dx365.dxcare.feature.networks.list.ui

import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import co.dx365.dxcare.feature.networks.list.domain.ConnectionStateType
import co.dx365.dxcare.feature.networks.list.domain.UiNetwork
import co.dx365.dxcare.feature.networks.list.domain.WifiIcon
import co.dx365.dxcare.features.networks.databinding.ItemNetworkBinding
import co.dx365.dxcore.utils.exhaustive
import co.dx365.igloo.R

class DeviceHolder(
    private val binding: ItemNetworkBinding,
    private val listener: (UiNetwork) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: UiNetwork) {
        with(binding) {
            networkNameTextView.text = item.network.ssid
            // While a connection attempt is in progress, this bind attaches no click listener to
            // the row.
            if (item.connectionState != ConnectionStateType.CONNECTING) {
                root.setOnClickListener { listener(item) }
            }
            setNetworkState(this, item)
            setWifiIcon(wifiImageView, item.wifiIcon, item.connectionState)
        }
    }

    private fun setNetworkState(binding: ItemNetworkBinding, item: UiNetwork) {
        with(binding) {
            // Each branch sets the colour and both views, so a recycled row keeps nothing from an
            // earlier item.
            when (item.connectionState) {
                ConnectionStateType.CONNECTING -> {
                    networkNameTextView
                        .setTextColor(root.resources.getColor(R.color.title, null))
                    indicatorImageView.isVisible = false
                    progressBar.isVisible = true
                }
                // A connection without internet looks the same as a normal connection here, and
                // only the alert icon from setWifiIcon tells the two apart.
                ConnectionStateType.CONNECTED_ERROR,
                ConnectionStateType.CONNECTED -> {
                    networkNameTextView
                        .setTextColor(root.resources.getColor(R.color.white, null))
                    indicatorImageView.isVisible = true
                    progressBar.isVisible = false
                }
                ConnectionStateType.DISCONNECTED -> {
                    networkNameTextView
                        .setTextColor(root.resources.getColor(R.color.title, null))
                    indicatorImageView.isVisible = false
                    progressBar.isVisible = false
                }
            }.exhaustive
        }
    }

    private fun setWifiIcon(
        imageView: ImageView,
        wifiIcon: WifiIcon,
        connectionState: ConnectionStateType
    ) {
        // A connection without internet takes priority over signal strength, so a WIFI_HIGH_SIGNAL
        // network in CONNECTED_ERROR still shows the alert icon.
        val resId = if (connectionState == ConnectionStateType.CONNECTED_ERROR) {
            R.drawable.icon_wifi_alert
        } else {
            when (wifiIcon) {
                WifiIcon.WIFI_WEAK_SIGNAL -> R.drawable.icon_wifi_none
                WifiIcon.WIFI_LOW_SIGNAL -> R.drawable.icon_wifi_low
                WifiIcon.WIFI_MEDIUM_SIGNAL -> R.drawable.icon_wifi_middle
                WifiIcon.WIFI_HIGH_SIGNAL -> R.drawable.icon_wifi_full
            }.exhaustive
        }

        imageView.setImageResource(resId)
    }

}
