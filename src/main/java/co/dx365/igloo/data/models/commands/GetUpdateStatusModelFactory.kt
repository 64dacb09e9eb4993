/*
 * Decodes an update-status reply into a GetUpdateStatusModel by reading two unsigned bytes in
 * order.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.ResponseUpdateStatus
import co.dx365.igloo.data.models.commands.enums.SystemCommandId
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class GetUpdateStatusModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): GetUpdateStatusModel {
        val data = byteString.toByteArray()
        val dataDeserializer = IglooDataDeserializer(data)
        // Argument order follows the read order: the first byte is mapped as a SystemCommandId,
        // the second as a ResponseUpdateStatus.
        return GetUpdateStatusModel(
            SystemCommandId.get(dataDeserializer.u8int()), ResponseUpdateStatus.get(dataDeserializer.u8int())
        )
    }
}
