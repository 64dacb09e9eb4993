/*
 * Connection states of a network, where DialogNetworkType treats only CONNECTED as connected.
 */
package co.dx365.dxcare.feature.networks.list.domain

enum class ConnectionStateType {
    CONNECTING,
    CONNECTED,
    CONNECTED_ERROR,
    DISCONNECTED,
}
