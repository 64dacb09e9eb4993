/*
 * Lets a type hand out its payload as a PayloadDataSource.
 */
package co.dx365.igloo.data.contracts

interface MultiPacketSplittable {
    val payload: PayloadDataSource
}
