/*
 * Builds an RtcDateTimeModel from the one u64long_t value read at the start of the payload. This
 * factory makes no length check.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class RtcDateTimeModelFactory : BaseModel.Factory {

    override fun parse(byteString: ByteString): RtcDateTimeModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        return RtcDateTimeModel(
            dateStampInSec = deserializer.u64long_t()
        )
    }
}
