/*
 * Parses an indication reply: it reads the LED type byte, skips the next byte, then reads the
 * enabled flag.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class IndicationModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): IndicationModel {
        val data = byteString.toByteArray()
        val dataDeserializer = IglooDataDeserializer(data)
        return IndicationModel(
            type = LedType.get(dataDeserializer.u8int()),
            enabled = run { dataDeserializer.skipBytes(1); dataDeserializer.bool() }
        )
    }
}
