/*
 * Holds a protocol size limit, named as a data length in bytes.
 */
package co.dx365.igloo.data

object DxProtocolConstants {
    const val MAX_DATA_LENGTH_BYTES = 473
}
