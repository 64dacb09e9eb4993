/*
 * Models each stage a measurement test can be in as a closed set of states, so a `when` over
 * IglooTestState can cover every case without an else branch. Stages that carry no data are
 * singleton objects, and stages that carry data are data classes. Two of those data classes also
 * hold a timer flow that is assigned after construction.
 */
package co.dx365.dxcare.features.measurement.process.domain

import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcare.core.data.locale.LocalizedString
import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.measurement.ResultDataUi

import java.time.LocalDateTime

import kotlinx.coroutines.flow.Flow

sealed class IglooTestState {
    object Starting : IglooTestState()
    object IglooWaitingForCartridge : IglooTestState()
    data class IglooWaitingForReturnCartridge(val testName: String) : IglooTestState() {
        /**
         * Declared outside the constructor, so equals, hashCode and copy ignore it, and reading it
         * before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var timerState: Flow<ReturnCartridgeTimer>
    }

    object IglooPreparingTest : IglooTestState()
    data class IglooUploadMetadata(val id: Int) : IglooTestState()
    data class IglooIncubatingTest(
        val testName: String,
    ) : IglooTestState() {
        /**
         * Same lateinit rule as the return-cartridge timer: a copy of this state starts with the
         * timer unassigned.
         */
        lateinit var timerState: Flow<IncubatingTimer>
    }

    data class IglooCompletingTest(val testName: String) : IglooTestState()

    data class IglooWrongCodeScanned(val requiredID: Int) : IglooTestState()

    data class IglooTestResult(
        val testName: LocalizedString,
        val time: LocalDateTime,
        val resultDataUi: ResultDataUi,
        val resultInterpretation: LocalizedString,
        val resultInterpretationColor: ColorZone,
        val referenceRange: String,
        val sharingData: String,
        val measurementResult: MeasurementResult,
    ) : IglooTestState()

    /**
     * Unlike IglooTestResult, it holds a list of measurement results and has no sharingData.
     */
    data class IglooTestMultiResult(
        val testName: LocalizedString,
        val time: LocalDateTime,
        val resultDataUi: ResultDataUi,
        val resultInterpretation: LocalizedString,
        val resultInterpretationColor: ColorZone,
        val referenceRange: String,
        val measurementResult: List<MeasurementResult>,
    ) : IglooTestState()

    object IglooBleAdapterDisabled : IglooTestState()
    object IglooTestError : IglooTestState()
    object IglooTestTimeout : IglooTestState()
    object IglooRedoTest : IglooTestState()
    object InvalidControlLine : IglooTestState()
}
