/*
 * Error carrying the device's update response status, named in its message.
 */
package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.igloo.data.models.commands.enums.ResponseUpdateStatus

internal class FirmwareUpdateFailure(val status: ResponseUpdateStatus) : Throwable(
    message = "Failed to update, status: $status",
)
