/*
 * Parses a battery reply by reading one unsigned byte as the level and then a boolean as the
 * charging flag, so the constructor arguments follow that read order.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class BatteryInfoModelFactory : BaseModel.Factory {

    override fun parse(byteString: ByteString): BatteryInfoModel {
        var deserializer = IglooDataDeserializer(byteString.toByteArray())

        return BatteryInfoModel(
            deserializer.u8int(),
            deserializer.bool()
        )
    }
}
