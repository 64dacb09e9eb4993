/*
 * Sequential byte source with total length, end flag and next-chunk reads.
 */
package co.dx365.igloo.data.contracts

interface PayloadDataSource {
    val totalLength: Long
    val isEndReached: Boolean

    fun getNextBytes(length: Int): ByteArray
}
