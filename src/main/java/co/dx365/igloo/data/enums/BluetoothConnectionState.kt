/*
 * Three connection states: connected, reconnecting, or adapter disabled.
 */
package co.dx365.igloo.data.enums

enum class BluetoothConnectionState {

    STATE_CONNECTED,

    STATE_RECONNECTION,

    STATE_ADAPTER_DISABLED;
}
