/*
 * Defines models parsed from protobuf bytes; create asks the command's factory to parse an
 * incoming message's data and casts the result unchecked to T.
 */
package co.dx365.igloo.data.base

import com.google.protobuf.ByteString

interface BaseModel {

    interface Factory {
        fun parse(byteString: ByteString): BaseModel?
    }

    companion object {
        internal fun <T : BaseModel> create(dxCommand: DxCommand, iglooMessage: IglooMessage.Incoming): T {
            return dxCommand.responseModelFactory.parse(iglooMessage.data) as T
        }

    }
}
