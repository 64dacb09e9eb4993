/*
 * Decodes the remaining-time reply into RemainTimeToGetMeasurementModel from one unsigned 16-bit
 * value.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer

import com.google.protobuf.ByteString

class GetRemainTimeToGetMeasurementModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): RemainTimeToGetMeasurementModel {
        val deserializer = IglooDataDeserializer(
            byteString.toByteArray()
        )
        // Five seconds are added to the value read from the reply, so a reported 30 becomes a
        // timeInSec of 35.
        return RemainTimeToGetMeasurementModel(
            timeInSec = deserializer.u16int_t() + 5
        )
    }
}
