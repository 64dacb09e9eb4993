/*
 * Lists the three connection states a displayed device can carry.
 */
package co.dx365.dxcare.feature.devices.data

enum class ConnectionStateType {
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
