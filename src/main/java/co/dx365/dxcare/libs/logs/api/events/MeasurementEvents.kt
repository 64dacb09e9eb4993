/*
 * Defines the measurement events logged at start, at finish and when test metadata is read. Each
 * one fixes an event code and flattens its constructor values into a string attributes map. Every
 * event here has INFO severity.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger

sealed class MeasurementEvents : Logger.LoggableEvent {
    override val severity: Logger.Severity = Logger.Severity.INFO

    data class MeasurementFinished(
        private val measurementId: String,
        private val validity: Boolean,
        private val message: String
    ) : MeasurementEvents() {
        override val eventCode: String = "FINISH_MEASUREMENT"
        /**
         * validity is stored as the string "true" or "false".
         */
        override val attributes = mapOf(
            "measurementId" to measurementId,
            "validity" to validity.toString(),
            "message" to message
        )
    }

    /**
     * Without an explicit flow, the event is logged as CLINICAL, which is stored as "clinical".
     */
    data class MeasurementStarted(
        private val measurementId: String,
        private val measurementMode: String,
        private val measurementFlow: MeasurementFlow = MeasurementFlow.CLINICAL
    ) : MeasurementEvents() {
        override val eventCode: String = "START_MEASUREMENT"
        override val attributes = mapOf(
            "measurementId" to measurementId,
            "measurementMode" to measurementMode,
            "measurementFlow" to measurementFlow.value
        )
    }

    data class MetadataRead(
        private val measurementId: String,
        private val manufacturerCode: Int,
        private val expirationDate: String,
        private val ref: String,
        private val lot: String,
        private val testName: String,
        private val incubationTime: String,
        private val loincs: List<String>
    ) : MeasurementEvents() {
        override val eventCode = "GET_TEST_DESCRIPTION"
        /**
         * carrierType is always "RFID" whatever the input. joinToString uses ", " as its
         * separator, so loincs ["a","b"] becomes "[a, b]" and an empty list becomes "[]".
         */
        override val attributes = mapOf(
            "carrierType" to "RFID",
            "measurementId" to measurementId,
            "manufacturerCode" to manufacturerCode.toString(),
            "expirationDate" to expirationDate,
            "ref" to ref,
            "lot" to lot,
            "testName" to testName,
            "loincs" to "[" + loincs.joinToString() + "]"
        )
    }
}
