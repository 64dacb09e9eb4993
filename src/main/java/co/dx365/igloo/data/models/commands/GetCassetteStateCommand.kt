/*
 * Asks the PR_STATE group for its status using the base outgoing message unchanged, and parses the
 * reply with GetCassetteStateModelFactory.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType

class GetCassetteStateCommand: DxCommand() {
    override val dxGroupType = DxGroupType.PR_STATE
    override val dxCommandType = DxCommandType.STATUS
    override val responseModelFactory = GetCassetteStateModelFactory()
}
