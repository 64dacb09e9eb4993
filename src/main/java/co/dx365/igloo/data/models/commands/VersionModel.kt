/*
 * Holds the device and firmware details that VersionModelFactory decodes, and formats them for
 * display as a dotted software version and a space-grouped udi.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.BaseModel

/**
 * Splits the Device ID by chunks of 4 characters for readability.
 */
private const val SPLIT_DEVICE_ID_BY_GROUP_OF_LETTERS = 4

data class VersionModel(
        val deviceIdModel: DeviceIdModel,
        val udi: String,
        val esp32Version:FirmwareVersion,
        val hardwareRevision: String,
        val bootloaderVersion: FirmwareVersion,
        val softwareVersion: SoftwareVersion,
        val secondaryBootloaderUpdateReg: Int,
        val applicationUpdateReg: Int,
        val statusRegister: Int,
        val softwareBuildNumber: Int?,
        val esp32BuildNumber: Int?,
        val bootloaderBuildNumber: Int?
): BaseModel {
    data class DeviceIdModel(val id1: Int, val id2: Int, val id3: Int)
    data class FirmwareVersion (val fix: Int, val minor: Int, val major: Int, private val pad: Int)
    /**
     * Orders versions by major, then minor, then fix. For example, 1.10.0 sorts after 1.9.5
     * because minor 10 beats 9 before fix is looked at.
     */
    data class SoftwareVersion(val major: Int, val minor: Int, val fix: Int) : Comparable<SoftwareVersion> {
        override fun compareTo(other: SoftwareVersion): Int {
            val majorT = major.compareTo(other.major)
            if (majorT != 0) return majorT
            val minorT = minor.compareTo(other.minor)
            if (minorT != 0) return minorT
            else return fix.compareTo(other.fix)
        }
    }

    /**
     * Appends the software build number to the short form, so 2.1.0 with build 57 gives 2.1.0.57.
     */
    fun getFirmwareVersion() = "${getFirmwareVersionShort()}.${softwareBuildNumber}"
    fun getFirmwareVersionShort() = "${softwareVersion.major}.${softwareVersion.minor}.${softwareVersion.fix}"

    fun getDeviceId(): String {
        val deviceId = StringBuilder()
        // Integer division counts only whole groups of four, so trailing characters are left out:
        // ABCDEFGHIJ gives ABCD EFGH.
        for (i in 0..<udi.length / SPLIT_DEVICE_ID_BY_GROUP_OF_LETTERS) {
            val start = i * SPLIT_DEVICE_ID_BY_GROUP_OF_LETTERS
            deviceId.append(udi.substring(start, start + SPLIT_DEVICE_ID_BY_GROUP_OF_LETTERS) + " ")
        }
        // Trim drops the space after the last group, and an empty udi gives an empty string.
        return deviceId.toString().trim()
    }

}
