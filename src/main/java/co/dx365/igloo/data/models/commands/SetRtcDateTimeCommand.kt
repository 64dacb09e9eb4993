/*
 * Builds a write request for the RTC_DATE_TIME group that sets the device clock from an Instant.
 * The Instant is reduced to whole epoch seconds in RtcDateTimeModel, then written as one 64-bit
 * field in a single package. Replies go through RtcDateTimeModelFactory.
 */
package co.dx365.igloo.data.models.commands

import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asSinglePackage
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.parser.iglooSerializer
import java.time.Instant

class SetRtcDateTimeCommand(dateTime: Instant) : DxCommand() {
    override val dxGroupType: DxGroupType = DxGroupType.RTC_DATE_TIME
    override val dxCommandType: DxCommandType = DxCommandType.WRITE
    override val responseModelFactory: RtcDateTimeModelFactory = RtcDateTimeModelFactory()
    /**
     * epochSecond drops sub-second precision, so 12:00:00.900 UTC sends the same value as
     * 12:00:00.000 UTC.
     */
    override val requestModel: RtcDateTimeModel =
        RtcDateTimeModel(dateTime.epochSecond)

    override fun createOutgoingMessage(): IglooMessage.Outgoing {
        return super.createOutgoingMessage().apply {
            data = iglooSerializer {
                u64_t(requestModel.dateStampInSec)
            }.asSinglePackage()
        }
    }
}
