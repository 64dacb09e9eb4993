/*
 * Mirrors BaseModel but takes no message: create reads bytes from a fixed relative file path,
 * resolved against the process working directory, and parses them with the command's factory.
 */
package co.dx365.igloo.data.base

import com.google.protobuf.ByteString

import java.io.File
import java.io.IOException

interface BaseModelMod {

    interface Factory {
        fun parse(byteString: ByteString): BaseModel
    }

    companion object {
        @Throws(IOException::class)
        internal fun <T : BaseModel> create(dxCommandMod: DxCommandMod):T {
            val byteString=ByteString.copyFrom(File("co/dx365/dxcare/features/measurement/qrcode-content.txt").readBytes())
            return dxCommandMod.responseModelFactoryMod.parse(byteString) as T
        }
    }
}
