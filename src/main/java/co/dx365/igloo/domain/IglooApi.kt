/*
 * Declares the device operations the app can call: measurement sessions and results, clock, ring
 * indication, cassette state, metadata, Wi-Fi scanning and credentials, file upload and update
 * control. Every method suspends and returns an Outcome holding the model for that operation.
 */
package co.dx365.igloo.domain

import co.dx365.dxcore.utils.Outcome
import co.dx365.igloo.data.contracts.PayloadDataSource
import co.dx365.igloo.data.models.commands.AddWifiCredentialModel
import co.dx365.igloo.data.models.commands.AsyncConcentrationModel
import co.dx365.igloo.data.models.commands.ClearWifiCredentialModel
import co.dx365.igloo.data.models.commands.ConcentrationModel
import co.dx365.igloo.data.models.commands.ConnectWifiModel
import co.dx365.igloo.data.models.commands.DisconnectWifiModel
import co.dx365.igloo.data.models.commands.ForceLocalUpdateModel
import co.dx365.igloo.data.models.commands.GetCassetteStateModel
import co.dx365.igloo.data.models.commands.GetScanResultWifiModel
import co.dx365.igloo.data.models.commands.GetUpdateStatusModel
import co.dx365.igloo.data.models.commands.IndicationModel
import co.dx365.igloo.data.models.commands.RemainTimeToGetMeasurementModel
import co.dx365.igloo.data.models.commands.RingStateType
import co.dx365.igloo.data.models.commands.RtcDateTimeModel
import co.dx365.igloo.data.models.commands.SessionOperationModel
import co.dx365.igloo.data.models.commands.StartScanWifiModel
import co.dx365.igloo.data.models.commands.StopScanWifiModel
import co.dx365.igloo.data.models.commands.WriteFileToFileSystemModel
import co.dx365.igloo.data.models.commands.metadata.MetadataModel
import co.dx365.igloo.data.models.commands.settings.GetIglooAutoUpdateStateModel
import co.dx365.igloo.data.models.commands.settings.SetIglooAutoUpdateStateModel
import java.time.Instant

interface IglooApi {
    /**
     * setSession and clearSession take the same session UUID string, and both report through
     * SessionOperationModel. getAsyncConcentrationResults is keyed by that UUID as well.
     */
    suspend fun setSession(sessionUuid: String): Outcome<SessionOperationModel>
    suspend fun getAsyncConcentrationResults(sessionUuid: String): Outcome<AsyncConcentrationModel>
    suspend fun clearSession(sessionUuid: String): Outcome<SessionOperationModel>
    suspend fun setRtcDateTime(instant: Instant): Outcome<RtcDateTimeModel>
    suspend fun indicateState(ringStateType: RingStateType): Outcome<IndicationModel>
    suspend fun getCassettePrState(): Outcome<GetCassetteStateModel>
    suspend fun getRemainTimeToGetMeasurement(): Outcome<RemainTimeToGetMeasurementModel>
    suspend fun getConcentrationLight(): Outcome<ConcentrationModel>

    suspend fun getMetadataInfo(): Outcome<MetadataModel>
    /**
     * Sends the given bytes to be stored as metadata. It reports a MetadataModel, the same model
     * type that getMetadataInfo returns.
     */
    suspend fun writeMetadata(lftInfoByte: ByteArray): Outcome<MetadataModel>

    /**
     * blocking is passed unchanged into the start-scan command; scan results are fetched
     * separately with getScanResultWifi.
     */
    suspend fun startScanWifi(blocking: Boolean): Outcome<StartScanWifiModel>
    suspend fun stopScanWifi(): Outcome<StopScanWifiModel>
    suspend fun getScanResultWifi(): Outcome<GetScanResultWifiModel>
    /**
     * path is the destination on the device file system, and payload supplies the bytes to write
     * there.
     */
    suspend fun uploadFirmware(path: String, payload: PayloadDataSource): Outcome<WriteFileToFileSystemModel>
    suspend fun connectWifi(ssid: String): Outcome<ConnectWifiModel>
    suspend fun disconnectWifi(): Outcome<DisconnectWifiModel>
    /**
     * Credentials are added and cleared per SSID. connectWifi likewise takes only the SSID, not a
     * password.
     */
    suspend fun addWifiCredential(ssid: String, password: String): Outcome<AddWifiCredentialModel>
    suspend fun clearWifiCredential(ssid: String): Outcome<ClearWifiCredentialModel>
    /**
     * now is handed to the forced local update command; getUpdateStatus reads the update state
     * through a separate call.
     */
    suspend fun restartToApplyUpdate(now: Boolean): Outcome<ForceLocalUpdateModel>
    suspend fun getUpdateStatus(): Outcome<GetUpdateStatusModel>
    suspend fun getAutoUpdateState(): Outcome<GetIglooAutoUpdateStateModel>
    suspend fun setAutoUpdateState(isEnabled: Boolean): Outcome<SetIglooAutoUpdateStateModel>
}
