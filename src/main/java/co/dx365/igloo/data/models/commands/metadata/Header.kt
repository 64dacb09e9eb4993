/*
 * Holds a version number and payload length as a data class.
 */
package co.dx365.igloo.data.models.commands.metadata

data class Header(val version: Int, val payloadLength: Int)
