/*
 * Decodes a version response into a VersionModel by reading each field in sequence from one
 * IglooDataDeserializer. The order is three u32int_t id parts, the udi, the ESP32 version, the
 * hardware revision, the bootloader version, the software version, three registers, then the
 * optional build numbers. Kotlin evaluates named arguments in the order they are written, so
 * reordering them here changes which bytes land in which field.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import com.google.protobuf.ByteString

class VersionModelFactory : BaseModel.Factory {
    override fun parse(byteString: ByteString): VersionModel {
        val deserializer = IglooDataDeserializer(byteString.toByteArray())
        return VersionModel(
                deviceIdModel =
                VersionModel.DeviceIdModel(
                        deserializer.u32int_t(),
                        deserializer.u32int_t(),
                        deserializer.u32int_t()),
                udi = deserializer.string(65).take(64),
                esp32Version =
                VersionModel.FirmwareVersion(
                        deserializer.u8int(),
                        deserializer.u8int(),
                        deserializer.u8int(),
                        deserializer.u8int()),
                hardwareRevision = deserializer.string(4),
                bootloaderVersion =
                VersionModel.FirmwareVersion(
                        deserializer.u8int(),
                        deserializer.u8int(),
                        deserializer.u8int(),
                        deserializer.u8int()),
                softwareVersion = VersionModel.SoftwareVersion(
                        deserializer.u8int(),
                        deserializer.u8int(),
                        deserializer.u8int()),
                secondaryBootloaderUpdateReg= deserializer.u32int_t(),
                applicationUpdateReg= deserializer.u32int_t(),
                statusRegister= deserializer.u32int_t(),
                softwareBuildNumber= if(deserializer.has(4)) deserializer.u32int_t() else null,
                esp32BuildNumber= if(deserializer.has(4)) deserializer.u32int_t() else null,
                bootloaderBuildNumber= if(deserializer.has(4)) deserializer.u32int_t() else null,
        )
    }

}
