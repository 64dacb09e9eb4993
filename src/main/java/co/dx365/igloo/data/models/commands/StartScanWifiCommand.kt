/*
 * Builds a write request to the ESP group that starts a Wi-Fi scan. The request model fixes the
 * START_SCAN command and always turns duplicate-SSID filtering on, taking only the blocking flag
 * from the caller. The three values are written as one byte and two booleans in a single package,
 * and replies are parsed by StartScanWifiFactory.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.domain.parser.iglooSerializer

class StartScanWifiCommand(blocking: Boolean) : DxCommand() {

    override val dxGroupType: DxGroupType = DxGroupType.ESP
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    // a new factory is created on every access
    override val responseModelFactory: BaseModel.Factory
        get() = StartScanWifiFactory()
    override val requestModel: StartScanWifiRequestModel =
        StartScanWifiRequestModel(
            espCommandId = EspCommandId.START_SCAN,
            filterOutDuplicateSsid = true,
            blocking == true
        )

    override fun createOutgoingMessage(): IglooMessage.Outgoing =
        super.createOutgoingMessage().apply {
            data = iglooSerializer {
                // These writes set the wire order: the command id first, then the duplicate filter
                // flag, then the blocking flag.
                u8(requestModel.espCommandId.code)
                bool(requestModel.filterOutDuplicateSsid)
                bool(requestModel.blocking)
            }.asSinglePackage()
        }
}
