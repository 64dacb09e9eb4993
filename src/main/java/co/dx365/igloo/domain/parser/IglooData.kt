/*
 * Runs a block on a fresh serializer and returns its bytes as a protobuf ByteString, or runs a
 * block that reads the given bytes.
 */
package co.dx365.igloo.domain.parser

import com.google.protobuf.ByteString

fun iglooSerializer(init: IglooDataSerializer.() -> Unit ): ByteString {
    val parser = IglooDataSerializer()
    init(parser)
    return ByteString.copyFrom(parser.build())
}

fun iglooDeserializer(byteArray: ByteArray, init: IglooDataDeserializer.() -> Unit ) {
    val parser = IglooDataDeserializer(byteArray)
    init(parser)
}
