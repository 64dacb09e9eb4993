/*
 * Holds the reply to the add-credential command: the echoed command id, a total credential count
 * and a 32-bit credential index.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.EspCommandId

data class AddWifiCredentialModel(

    val espCommandId: EspCommandId,

    val totalCredentialCount: Int, // uint8_t

    val credentialIndex: Int, // uint32_t

) : BaseModel
