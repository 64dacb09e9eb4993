/*
 * Decodes a session operation by reading one u8 type code, looked up through
 * SessionOperationType's get, and then string(36) as the uuid. A type code with no matching entry
 * makes the lookup throw NoSuchElementException.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class SessionOperationModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): SessionOperationModel {
        val dataDeserializer = IglooDataDeserializer(byteString.toByteArray())
        return SessionOperationModel(
            SessionOperationType[dataDeserializer.u8int()],
            dataDeserializer.string(36)
        )
    }
}
