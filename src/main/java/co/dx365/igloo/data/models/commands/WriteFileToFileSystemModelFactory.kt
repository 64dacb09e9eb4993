/*
 * Turns any write response into the WriteFileToFileSystemModel singleton.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class WriteFileToFileSystemModelFactory : BaseModel.Factory {
    /**
     * No field is read from the bytes, so every payload gives the same result.
     */
    override fun parse(byteString: ByteString) = IglooDataDeserializer(byteString.toByteArray()).run {
        WriteFileToFileSystemModel
    }
}
