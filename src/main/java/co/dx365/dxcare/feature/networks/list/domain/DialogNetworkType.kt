/*
 * Maps a UiNetwork to a dialog kind, checking known status before connection state.
 */
package co.dx365.dxcare.feature.networks.list.domain

enum class DialogNetworkType {
    KNOWN_CONNECTED,
    KNOWN_DISCONNECTED,
    UNKNOWN,
    ;

    companion object {
        fun get(uiNetwork: UiNetwork): DialogNetworkType =
            when {
                !uiNetwork.network.isKnown -> UNKNOWN
                // On a known network, CONNECTING and CONNECTED_ERROR fall through to
                // KNOWN_DISCONNECTED.
                uiNetwork.connectionState == ConnectionStateType.CONNECTED -> KNOWN_CONNECTED
                else -> KNOWN_DISCONNECTED
            }
    }
}
