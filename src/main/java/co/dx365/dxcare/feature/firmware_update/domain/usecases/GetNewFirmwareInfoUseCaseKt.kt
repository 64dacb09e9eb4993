/*
 * Parses dotted version text into a comparable major.minor.fix software version.
 */
@file:JvmName("GetNewFirmwareInfoUseCaseKt")

package co.dx365.dxcare.feature.firmware_update.domain.usecases

import co.dx365.igloo.data.models.commands.VersionModel

internal fun String.asSoftwareVersion(): VersionModel.SoftwareVersion {
    // For example, "3.x.7.1" gives 3.0.7: parts that are missing or not numbers become zero, and
    // parts beyond the third are ignored.
    val versionParts = this.split(".")
    return VersionModel.SoftwareVersion(
        major = versionParts.getOrNull(0)?.toIntOrNull() ?: 0,
        minor = versionParts.getOrNull(1)?.toIntOrNull() ?: 0,
        fix = versionParts.getOrNull(2)?.toIntOrNull() ?: 0,
    )
}
