/*
 * Implements IglooApi by turning each call into one command object and handing it to the
 * CommandExecutor, whose Outcome is returned. Arguments pass straight into the command
 * constructors with no checking or conversion here. Any validation of UUIDs, SSIDs, passwords or
 * byte arrays is not done in this class. Each override's return type is inferred from execute, so
 * its type argument must match the model declared in IglooApi or the class stops compiling. The
 * class holds no state beyond the executor.
 */
package co.dx365.igloo.domain

import co.dx365.igloo.data.contracts.PayloadDataSource
import co.dx365.igloo.data.models.commands.AddWifiCredentialCommand
import co.dx365.igloo.data.models.commands.AddWifiCredentialModel
import co.dx365.igloo.data.models.commands.AsyncConcentrationModel
import co.dx365.igloo.data.models.commands.ClearSessionOperationCommand
import co.dx365.igloo.data.models.commands.ClearWifiCredentialCommand
import co.dx365.igloo.data.models.commands.ClearWifiCredentialModel
import co.dx365.igloo.data.models.commands.ConcentrationModel
import co.dx365.igloo.data.models.commands.ConnectWifiCommand
import co.dx365.igloo.data.models.commands.ConnectWifiModel
import co.dx365.igloo.data.models.commands.DisconnectWifiCommand
import co.dx365.igloo.data.models.commands.DisconnectWifiModel
import co.dx365.igloo.data.models.commands.ForceLocalUpdateCommand
import co.dx365.igloo.data.models.commands.ForceLocalUpdateModel
import co.dx365.igloo.data.models.commands.GetAsyncConcentrationResultsCommand
import co.dx365.igloo.data.models.commands.GetCassetteStateCommand
import co.dx365.igloo.data.models.commands.GetCassetteStateModel
import co.dx365.igloo.data.models.commands.GetConcentrationLightCommand
import co.dx365.igloo.data.models.commands.GetNfcLftInfoCommand
import co.dx365.igloo.data.models.commands.GetRemainTimeToGetMeasurementModelCommand
import co.dx365.igloo.data.models.commands.GetScanResultWifiCommand
import co.dx365.igloo.data.models.commands.GetScanResultWifiModel
import co.dx365.igloo.data.models.commands.GetUpdateStatusCommand
import co.dx365.igloo.data.models.commands.GetUpdateStatusModel
import co.dx365.igloo.data.models.commands.IndicationCommand
import co.dx365.igloo.data.models.commands.IndicationModel
import co.dx365.igloo.data.models.commands.RemainTimeToGetMeasurementModel
import co.dx365.igloo.data.models.commands.RingStateType
import co.dx365.igloo.data.models.commands.RtcDateTimeModel
import co.dx365.igloo.data.models.commands.SessionOperationModel
import co.dx365.igloo.data.models.commands.SetLftInfoStorageCommand
import co.dx365.igloo.data.models.commands.SetRtcDateTimeCommand
import co.dx365.igloo.data.models.commands.SetSessionOperationCommand
import co.dx365.igloo.data.models.commands.StartScanWifiCommand
import co.dx365.igloo.data.models.commands.StartScanWifiModel
import co.dx365.igloo.data.models.commands.StopScanWifiCommand
import co.dx365.igloo.data.models.commands.StopScanWifiModel
import co.dx365.igloo.data.models.commands.WriteFileToFileSystemCommand
import co.dx365.igloo.data.models.commands.WriteFileToFileSystemModel
import co.dx365.igloo.data.models.commands.metadata.MetadataModel
import co.dx365.igloo.data.models.commands.settings.GetIglooAutoUpdateStateCommand
import co.dx365.igloo.data.models.commands.settings.GetIglooAutoUpdateStateModel
import co.dx365.igloo.data.models.commands.settings.SetIglooAutoUpdateStateCommand
import co.dx365.igloo.data.models.commands.settings.SetIglooAutoUpdateStateModel
import co.dx365.igloo.service.device.CommandExecutor
import java.time.Instant

/**
 * The internal constructor keeps creation inside this module; outside it, callers reach these
 * operations through the IglooApi interface.
 */
internal class IglooApiImpl internal constructor(private val commandExecutor: CommandExecutor) : IglooApi {
    /**
     * A new command is built on every call, so no command instance is reused between requests.
     */
    override suspend fun setSession(sessionUuid: String) = commandExecutor.execute<SessionOperationModel>(
        SetSessionOperationCommand(sessionUuid)
    )

    /**
     * This takes the same session UUID as setSession; the result comes back as an
     * AsyncConcentrationModel.
     */
    override suspend fun getAsyncConcentrationResults(sessionUuid: String) = commandExecutor.execute<AsyncConcentrationModel>(
        GetAsyncConcentrationResultsCommand(sessionUuid)
    )

    /**
     * Clearing uses its own command but reports the same SessionOperationModel as setSession, so
     * callers cannot tell the two apart by result type alone.
     */
    override suspend fun clearSession(sessionUuid: String) = commandExecutor.execute<SessionOperationModel>(
        ClearSessionOperationCommand(sessionUuid)
    )

    /**
     * The Instant goes to the command unchanged; no conversion to another time format happens in
     * this class.
     */
    override suspend fun setRtcDateTime(instant: Instant) = commandExecutor.execute<RtcDateTimeModel>(
        SetRtcDateTimeCommand(instant)
    )

    override suspend fun indicateState(ringStateType: RingStateType) = commandExecutor.execute<IndicationModel>(
        IndicationCommand(ringStateType)
    )

    override suspend fun getCassettePrState() = commandExecutor.execute<GetCassetteStateModel>(
        GetCassetteStateCommand()
    )

    override suspend fun getRemainTimeToGetMeasurement() = commandExecutor.execute<RemainTimeToGetMeasurementModel>(
        GetRemainTimeToGetMeasurementModelCommand()
    )

    override suspend fun getConcentrationLight() = commandExecutor.execute<ConcentrationModel>(
        GetConcentrationLightCommand()
    )

    /**
     * Metadata is read with GetNfcLftInfoCommand and written with SetLftInfoStorageCommand, and
     * both results are typed as MetadataModel.
     */
    override suspend fun getMetadataInfo() = commandExecutor.execute<MetadataModel>(
        GetNfcLftInfoCommand()
    )

    /**
     * lftInfoByte goes to the command as the value to store; no length or content check happens
     * here.
     */
    override suspend fun writeMetadata(lftInfoByte: ByteArray) = commandExecutor.execute<MetadataModel>(
        SetLftInfoStorageCommand(lftInfoByte)
    )

    /**
     * The named argument keeps the Boolean tied to the blocking parameter of StartScanWifiCommand.
     */
    override suspend fun startScanWifi(blocking: Boolean) = commandExecutor.execute<StartScanWifiModel>(
        StartScanWifiCommand(blocking = blocking)
    )

    override suspend fun stopScanWifi() = commandExecutor.execute<StopScanWifiModel>(
        StopScanWifiCommand()
    )

    override suspend fun getScanResultWifi() = commandExecutor.execute<GetScanResultWifiModel>(
        GetScanResultWifiCommand()
    )

    /**
     * The payload is handed on, not read here. path becomes the command's destinationPath, so the
     * caller chooses where on the device file system the bytes go.
     */
    override suspend fun uploadFirmware(path: String, payload: PayloadDataSource) = commandExecutor.execute<WriteFileToFileSystemModel>(
        WriteFileToFileSystemCommand(
            payload = payload,
            destinationPath = path
        )
    )

    override suspend fun connectWifi(ssid: String) = commandExecutor.execute<ConnectWifiModel>(
        ConnectWifiCommand(ssid)
    )

    override suspend fun disconnectWifi() = commandExecutor.execute<DisconnectWifiModel>(
        DisconnectWifiCommand()
    )

    /**
     * The password is passed to the command exactly as given; any encoding for sending is not done
     * in this class.
     */
    override suspend fun addWifiCredential(ssid: String, password: String) = commandExecutor.execute<AddWifiCredentialModel>(
        AddWifiCredentialCommand(ssid, password)
    )

    override suspend fun clearWifiCredential(ssid: String) = commandExecutor.execute<ClearWifiCredentialModel>(
        ClearWifiCredentialCommand(ssid)
    )

    /**
     * now is forwarded as the only argument of ForceLocalUpdateCommand.
     */
    override suspend fun restartToApplyUpdate(now: Boolean) = commandExecutor.execute<ForceLocalUpdateModel>(
        ForceLocalUpdateCommand(now)
    )

    override suspend fun getUpdateStatus() = commandExecutor.execute<GetUpdateStatusModel>(
        GetUpdateStatusCommand()
    )

    override suspend fun getAutoUpdateState() = commandExecutor.execute<GetIglooAutoUpdateStateModel>(
        GetIglooAutoUpdateStateCommand()
    )

    /**
     * isEnabled is forwarded as is. The result is SetIglooAutoUpdateStateModel, a different model
     * from the one getAutoUpdateState returns.
     */
    override suspend fun setAutoUpdateState(isEnabled: Boolean) = commandExecutor.execute<SetIglooAutoUpdateStateModel>(
        SetIglooAutoUpdateStateCommand(isEnabled)
    )
}
