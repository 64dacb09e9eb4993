/*
 * Lists device data groups with their integer codes and converts both ways with the protobuf
 * GroupType enum by matching that enum's number. Codes sit in ranges with gaps, such as 40 to 53
 * and 210 to 225, and UNRECOGNIZED uses -1, so each lookup scans the values instead of indexing by
 * ordinal.
 */
package co.dx365.igloo.data.enums

import unnamed.DxProtocol

enum class DxGroupType constructor(private val code: Int) {
    PR_STATE(0),
    SW_STATE(1),
    SESSION(2),
    ASYNC_CONCENTRATION_RESULT(3),
    PR_CONTROL(10),
    DC_CONFIG(20),

    IMAGE(30),
    IMAGE_BY_COEFFICIENTS(31),

    MEASURE(40),
    LATERAL_FLOW_ALGORITHM(41),
    CONCENTRATION(42),
    HISTOGRAM(43),
    AVERAGE_COLOR(44),
    CALCULATION_BY_ROI_AND_LINES(45),
    CALCULATION_BY_ROI_AND_LINES_FULL(46),
    EXTERNAL_INCUBATION_AND_EXPIRATION_TIME(47),
    INTERNAL_INCUBATION_AND_EXPIRATION_TIME(48),
    REMAIN_TIME_TO_GET_MEASUREMENT(49),
    RFID(50),
    CONCENTRATION_LIGHT(51),
    MICROARRAY_CONCENTRATION(52),
    MICROARRAY_CALIBRATION(53),

    WIFI(60),
    BLUETOOTH(70),

    ACK(80),
    FILE_TO_SD_CARD(90),
    NFC_LFT_INFO(100),

    VERSION(110),

    DC_CALIBRATE(120),

    CAMERA_CALIBRATION_INFO(130),

    LED(150),
    RTC_DATE_TIME(160),
    WAKEUP_PATTERN(169),
    RESET_REASON(170),

    BATTERY_STATE(171),
    GET_LAST_FIRMWARE_UPDATE_TIME(172),
    MEMTEST(180),
    FILE_SYSTEM(190),
    RESET_TO_FACTORY(200),
    SET_STANDBY_MODE(201),
    ESP(210),

    USER_SETTINGS(211),
    SELF_TESTS(212),

    POWER_MODE(213),
    CONFIG_STORAGE(214),
    TAR(215),
    IMMEDIATELY_SETTINGS(216),
    FILE_BY_TYPE(217),

    EVENT_RECORDER(218),

    FACTORY(219),
    DATA_MATRIX(220),
    I2C(221),
    PROTO_CONFIG(222),
    LOG_TAG(223),
    USER_SETTINGS_ADVANCED(224),
    LFT_INFO_STORAGE(225),

    ECHO(499),
    TEST(500),
    UNRECOGNIZED(-1);

    companion object {
        /**
         * Uses first, so a GroupType whose number has no entry here throws NoSuchElementException,
         * not the IllegalArgumentException that DxCommandType throws.
         */
        operator fun get(protoBuffGroupType: DxProtocol.ProtoBuff.GroupType): DxGroupType =
            values().first { it.code == protoBuffGroupType.number }
    }

    /**
     * Example: TAR has code 215 and resolves to the GroupType constant numbered 215; a code
     * missing from GroupType throws NoSuchElementException.
     */
    val protoBuffGroupType: DxProtocol.ProtoBuff.GroupType
        get() = DxProtocol.ProtoBuff.GroupType.values().first { it.number == code }
}
