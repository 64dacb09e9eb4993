/*
 * Returns the ForceLocalUpdateModel singleton whatever the payload holds. The deserializer built
 * from the bytes is never read.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class ForceLocalUpdateModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): ForceLocalUpdateModel {
        IglooDataDeserializer(byteString.toByteArray())
        return ForceLocalUpdateModel
    }
}
