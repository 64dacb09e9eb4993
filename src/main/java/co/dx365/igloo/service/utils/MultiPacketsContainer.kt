/*
 * Accumulates packet payloads in arrival order, joining their bytes into one array and counting
 * how many packets were added.
 */
package co.dx365.igloo.service.utils

import com.google.protobuf.ByteString

class MultiPacketsContainer {
    var numberPacket: Int = 0
        private set
    private var multiPacketsData: ByteArray = byteArrayOf()

    fun put(byteString: ByteString) {
        val bytes = byteString.toByteArray()
        multiPacketsData += bytes
        numberPacket += 1
    }

    val data: ByteArray
        get() = multiPacketsData
}
