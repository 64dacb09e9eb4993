/*
 * Declares the suspending steps of a device measurement, from the connection check and cartridge
 * handling through metadata exchange to fetching the result, and the sync and async variants
 * extend it. Every step except the connection test wraps its value in Outcome.
 */
package co.dx365.dxcare.features.measurement.process.domain.interactor

import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcore.utils.Outcome
import co.dx365.igloo.data.enums.BluetoothConnectionState
import co.dx365.igloo.data.models.commands.GetCassetteStateModel
import co.dx365.igloo.data.models.commands.RemainTimeToGetMeasurementModel

/**
 * Common (sync/async) measurement steps, shared by [MeasurementInteractorSync] and [MeasurementInteractorAsync].
 */
interface MeasurementInteractor {
    /**
     * Returns the Bluetooth state directly rather than wrapped in an Outcome.
     */
    suspend fun testConnection(): BluetoothConnectionState

    suspend fun awaitCartridge(): Outcome<Unit>

    suspend fun cartridgeStatus(): Outcome<GetCassetteStateModel>

    suspend fun getMetadata(): Outcome<MeasurementMetadata>

    suspend fun getRemainTime(): Outcome<RemainTimeToGetMeasurementModel>

    suspend fun writeMetadata(lftInfoByte: ByteArray): Outcome<Unit>

    suspend fun resetIndication(): Outcome<Unit>

    suspend fun awaitResult(): Outcome<MeasurementResult>

    suspend fun requestCartridge(): Outcome<Unit>

    suspend fun processTest(): Outcome<Unit>
}
