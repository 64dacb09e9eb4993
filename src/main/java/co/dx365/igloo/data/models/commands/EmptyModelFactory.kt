/*
 * Success here means an empty payload: isSuccessfully is true only when the ByteString holds zero
 * bytes.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import com.google.protobuf.ByteString

class EmptyModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): EmptyModel {
        return EmptyModel(byteString.isEmpty)
    }
}
