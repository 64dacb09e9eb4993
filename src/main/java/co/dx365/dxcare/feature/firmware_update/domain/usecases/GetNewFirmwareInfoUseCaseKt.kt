@file:JvmName("GetNewFirmwareInfoUseCaseKt")

package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.igloo.data.models.commands.VersionModel

internal fun String.asSoftwareVersion(): VersionModel.SoftwareVersion {
    val v = this.split(".")
    return VersionModel.SoftwareVersion(
        major = v.getOrNull(0)?.toIntOrNull() ?: 0,
        minor = v.getOrNull(1)?.toIntOrNull() ?: 0,
        fix = v.getOrNull(2)?.toIntOrNull() ?: 0,
    )
}
