/*
 * Holds a control marker's left position, deviation and size as integers.
 */
package co.dx365.igloo.data.models.commands.metadata

data class ControlMarker(val left: Int, val deviation: Int, val size: Int)
