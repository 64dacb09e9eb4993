/*
 * Holds a parsed update-status reply. commandId is private, so only status is readable outside,
 * but both fields count in equals.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.models.commands.enums.ResponseUpdateStatus
import co.dx365.igloo.data.models.commands.enums.SystemCommandId

data class GetUpdateStatusModel(private val commandId: SystemCommandId, val status: ResponseUpdateStatus) : BaseModel
