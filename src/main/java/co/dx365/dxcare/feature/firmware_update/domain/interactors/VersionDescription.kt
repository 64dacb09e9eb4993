/*
 * Device address and software version, persisted as the watcher's last-seen baseline.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import co.dx365.igloo.data.models.commands.VersionModel

data class VersionDescription(
    val deviceAddress: String,
    val version: VersionModel.SoftwareVersion
)
