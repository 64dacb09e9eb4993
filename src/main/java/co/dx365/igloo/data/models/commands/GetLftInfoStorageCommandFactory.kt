/*
 * Handles an LFT info storage reply by returning the SetLftInfoStorageModel object without taking
 * any field from the payload.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

class GetLftInfoStorageCommandFactory: BaseModel.Factory{
    override fun parse(byteString: ByteString): SetLftInfoStorageModel {
        val deserializer = IglooDataDeserializer(
            byteString.toByteArray()
        )
        // Every reply yields this same object, whatever bytes it holds.
        return SetLftInfoStorageModel
    }

}
