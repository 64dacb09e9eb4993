/*
 * Requests a read of the NFC_LFT_INFO group with the base outgoing message, and parses the reply
 * through MetadataModelFactory.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType

class GetNfcLftInfoCommand: DxCommand() {
    override val dxGroupType = DxGroupType.NFC_LFT_INFO
    override val dxCommandType = DxCommandType.READ
    override val responseModelFactory = MetadataModelFactory()
}
