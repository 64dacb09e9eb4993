/*
 * Wraps a ByteString as a single packet that counts its own size.
 */
package co.dx365.igloo.data.base

import com.google.protobuf.ByteString

fun ByteString.asSinglePackage() = DataPacket.SinglePacket(this)
