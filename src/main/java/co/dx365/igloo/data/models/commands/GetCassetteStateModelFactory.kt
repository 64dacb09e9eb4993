/*
 * Turns a cassette-state reply into GetCassetteStateModel by reading one boolean from a
 * deserializer built over the reply bytes.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

class GetCassetteStateModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): GetCassetteStateModel {
        val deserializer = IglooDataDeserializer(
            byteString.toByteArray()
        )
        // Only this one value is read; any bytes after it are not examined here.
        val isInserted = deserializer.bool()
        return GetCassetteStateModel(
            isInserted = isInserted
        )
    }
}
