/*
 * Four adapter power states, covering off, on and both transitions.
 */
package co.dx365.igloo.data.enums

enum class BluetoothState {
    STATE_OFF, STATE_TURNING_ON, STATE_ON, STATE_TURNING_OFF
}
