/*
 * Sends byte commands to a device over a Bluetooth GATT characteristic and turns the matching
 * reply into a typed Outcome. execute calls startCommand, which holds a mutex, checks the
 * connection, starts the send loop in transmitCommand on the worker, and waits on
 * responseIglooMessage for the first incoming message whose group and command type fit the
 * request. onResponseReceived parses raw bytes from the device, drops NOTIFICATION messages, emits
 * the rest into that flow and clears isWaitingForResponse, which ends the send loop. For
 * READ_CONTINUE replies and splittable writes, the multi-packet reader and writer continue the
 * exchange through this same object before the result is parsed.
 */
package co.dx365.igloo.service.device

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.libs.logs.api.logError
import co.dx365.dxcare.libs.logs.api.logInfo
import co.dx365.dxcare.libs.logs.api.logWarning
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success
import co.dx365.dxcore.utils.Worker
import co.dx365.dxcore.utils.flatMap
import co.dx365.dxcore.utils.toHexString
import co.dx365.dxcore.utils.wrapInOutcome
import co.dx365.igloo.data.base.BaseModel
import co.dx365.igloo.data.base.DxCommand
import co.dx365.igloo.data.base.IglooException
import co.dx365.igloo.data.base.IglooMessage
import co.dx365.igloo.data.base.asIglooException
import co.dx365.igloo.data.contracts.MultiPacketSplittable
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.domain.usecases.CheckStateConnectionUseCase
import co.dx365.igloo.domain.utils.parseAsOutcome
import co.dx365.igloo.service.utils.MultiplePacketsReader
import co.dx365.igloo.service.utils.MultiplePacketsWriter
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

class CommandExecutorImpl(
    private val checkStateConnection: CheckStateConnectionUseCase,
    internal val sendCharacteristic: BluetoothGattCharacteristic,
    private val mainGatt: BluetoothGatt,
    private val deviceAddress: String,
) : CommandExecutor, ResponseDispatcher {

    /**
     * Supplies both the scope in which incoming messages are emitted and the job that runs the
     * send loop.
     */
    private val worker = Worker()
    private val commandQueue: Queue<CommandHolder> = LinkedList()
    private val responseQueue: Queue<IglooMessage.Incoming> = LinkedList()
    /**
     * Shared by the send loop and the receive path: transmitCommand sets it to true before writing
     * and polls it, and onCommandFinished sets it to false so the loop stops waiting and
     * resending.
     */
    internal val isWaitingForResponse = AtomicBoolean(false)
    /**
     * Holds one startCommand call at a time, so only one request is written to the characteristic
     * and waited on at once.
     */
    private val isTrasmittingMutex = Mutex()

    /**
     * Has no replay buffer, so only collectors already subscribed when a message is emitted
     * receive it; a reply emitted before startCommand starts collecting is not seen.
     */
    internal val responseIglooMessage = MutableSharedFlow<IglooMessage.Incoming>()

    /**
     * The first exchange decides how to finish. A READ_CONTINUE reply means more packets follow
     * and the reader collects them. A WRITE reply to a MultiPacketSplittable command means the
     * payload is sent in parts by the writer. Any other reply is parsed directly. Exceptions
     * thrown while parsing the combined reader or writer result become a Failure instead of
     * escaping.
     */
    override suspend fun <T : BaseModel> execute(dxCommand: DxCommand): Outcome<T> {
        return startCommand(
            dxCommand.command,
            dxCommand.dxGroupType,
            dxCommand.dxCommandType
        ).flatMap { response ->
            val outcome: Outcome<T> = when (response.dxCommandType) {
                DxCommandType.READ_CONTINUE -> {
                    val reader = MultiplePacketsReader(this, dxCommand, response)
                    when (val result = reader.readMultiplePackets()){
                        is Success -> {
                            try {
                                result.data.parseAsOutcome(dxCommand)
                            } catch (e: Throwable) {
                                Failure(e)
                            }
                        }
                        is Failure -> Failure(result.error)
                    }
                }

                DxCommandType.WRITE -> {
                    if (dxCommand is MultiPacketSplittable) {
                        val writer = MultiplePacketsWriter(this, dxCommand, dxCommand.payload,response)
                        val result = writer.writeMultiplePackets()
                        when (result) {
                            is Success -> {
                                try {
                                    result.data.parseAsOutcome(dxCommand)
                                } catch (e: Throwable) {
                                    Failure(e)
                                }
                            }
                            is Failure -> Failure(result.error)
                        }
                    } else {
                        // A WRITE reply for a command that can't be split is parsed like a
                        // single-packet response.
                        response.parseAsOutcome(dxCommand)
                    }
                }

                else -> {
                    response.parseAsOutcome(dxCommand)
                }
            }
            logInfo(className, "Received from Igloo: $outcome")
            outcome
        }
    }

    override suspend fun startCommand(
        commandBytes: ByteArray,
        commandGroupType: DxGroupType,
        commandType: DxCommandType,
    ): Outcome<IglooMessage.Incoming> = coroutineScope {
        isTrasmittingMutex.withLock {
            // If the device is not connected, the command is never written and DeviceNotConnected
            // is returned.
            if (checkStateConnection(deviceAddress)) {
                val timeOut =
                    if (commandGroupType == DxGroupType.CONCENTRATION_LIGHT
                        ||commandGroupType == DxGroupType.NFC_LFT_INFO) 20_000L else 2000L
                logInfo(className, "--> isTrasmittingMutex lock()")
                // The whole exchange, from transmitting through the retries to the matching
                // response, must finish within 20 s for CONCENTRATION_LIGHT and NFC_LFT_INFO, or 2
                // s otherwise; when the limit is reached the block yields null and a Timeout
                // Failure is returned.
                var transmitJob: Job? = null
                (withTimeoutOrNull(timeOut) {
                    wrapInOutcome {
                        transmitJob = transmitCommand(commandBytes, timeOut)

                        // Matching example: a READ request accepts a READ_CONTINUE reply of the
                        // same group, a WRITE request accepts WRITE_CONTINUE, and otherwise the
                        // reply type must equal the request type; the group must always be equal.
                        responseIglooMessage
                            .onSubscription { }
                            .first { incomingFull ->
                                incomingFull.dxGroupType == commandGroupType &&
                                        (commandType == DxCommandType.READ && incomingFull.dxCommandType == DxCommandType.READ_CONTINUE
                                                || (commandType == DxCommandType.WRITE && incomingFull.dxCommandType == DxCommandType.WRITE_CONTINUE)
                                                || (incomingFull.dxCommandType == commandType))
                            }.also {
                                // A nonzero error code is only reported as an event here; the
                                // message is still returned, and handling the error is left to the
                                // parsing in execute.
                                if (it.errorCode != 0) {
                                    appLogger.logEvent(
                                        "IglooHolder",
                                        UnclassifiedEvent.Error(
                                            errorCode = "IGLOO_ERROR_${it.errorCode}",
                                            message = "Response failed for ${it.dxGroupType}, code = ${it.errorCode} (${it.errorCode.asIglooException::class.java.name})",
                                            cause = null
                                        )
                                    )
                                }
                            }
                    }
                } ?: Failure(IglooException.Timeout)).also {
                    // The send loop ends with this command, so it can't resend it or clear the
                    // waiting flag while the next command runs.
                    transmitJob?.cancel()
                    logInfo(className, "<-- isTrasmittingMutex unclock()")
                }

            } else Failure(IglooException.DeviceNotConnected)
        }
    }

    /**
     * Runs outside a coroutine with the raw bytes received from the device; bytes that don't parse
     * are logged and otherwise ignored.
     */
    override fun onResponseReceived(byteArray: ByteArray) {
        val incoming = IglooMessage.Incoming.parseMessage(byteArray)
        if (incoming == null) {
            val errMsg = "Cannot parse incoming message ${byteArray.toHexString()}"
            logError(className, errMsg, Exception(errMsg))
        } else {
            logInfo(
                className,
                "<-- ${incoming.dxGroupType}, ${incoming.dxCommandType}, numberPacket: ${incoming.numberPacket}, Received from Igloo raw data: ${byteArray.toHexString()}"
            )
            if (incoming.dxCommandType == DxCommandType.NOTIFICATION) {
                logInfo(
                    className,
                    "Dropping incoming message with type ${DxCommandType.NOTIFICATION}"
                )
                return
            }
            // The emission is launched on the worker scope because emit suspends. Any parsed
            // message that is not a notification clears the waiting flag, even one that doesn't
            // match the pending command.
            worker.getScope().launch {
                responseIglooMessage.emit(incoming)
                responseQueue.add(incoming)
                onCommandFinished()
            }
        }
    }

    override fun onDestroy() {
        commandQueue.clear()
    }

    // Name of the static receiver type, e.g. CoroutineScope inside coroutine builders
    private inline val <reified T : Any> T.className: String
        get() = T::class.java.name

    /**
     * Writes the command up to two times. After each write it polls the waiting flag every 100 ms
     * and rewrites only if the flag is still set once polling ends. If a write is refused, it
     * clears the flag and throws Timeout inside the job. For example, with no reply in the default
     * group, polling would last 20 s, so startCommand's 2 s timeout ends the exchange during the
     * first wait and the second write never happens.
     */
    internal fun transmitCommand(protoCommand: ByteArray, timeOut: Long): Job =
        worker.launch {
            logInfo(className, "--> transmitCommand, $protoCommand")

            isWaitingForResponse.set(true)
            var count = 0
            val maxRetries = 2
            while (isWaitingForResponse.get()) {
                if(count >= maxRetries) break
                count ++;
                val isCommandSent = sendCommand(protoCommand)
                // The outgoing bytes are parsed only for logging and to choose the polling length;
                // if they don't parse, the group is null and the 200-step limit applies.
                val parse = IglooMessage.Incoming.parseMessage(protoCommand)
                logInfo(
                    className,
                    "--> Next command to Igloo ${parse?.dxGroupType}, ${parse?.dxCommandType}: ${protoCommand.toHexString()}, successfully: $isCommandSent"
                )
                if (!isCommandSent) {
                    val msg =
                        "Command hasn't been started successfully. ${parse?.dxGroupType}, ${parse?.dxCommandType}: ${protoCommand?.toHexString()}, characteristic properties: ${sendCharacteristic.properties}, service exists: ${sendCharacteristic.service != null}"
                    logError(className, msg, Exception(msg))
                    isWaitingForResponse.set(false)
                    throw IglooException.Timeout
                }

                // The loop runs 3000 or 200 times at 100 ms, for 300 s or 20 s; both are longer
                // than the outer timeout in startCommand, so the outer timeout ends the wait first
                // and startCommand cancels this loop.
                val maxTryTime = if(parse?.dxGroupType == DxGroupType.CONCENTRATION_LIGHT ||parse?.dxGroupType == DxGroupType.NFC_LFT_INFO) 3000 else 200
                for (i in 1..maxTryTime) {
                    if (!isWaitingForResponse.get()) {
                        break
                    }
                    delay(1000L / 10)
                    if (i == maxTryTime) break
                }
            }
            // Reached after the second attempt or after a reply clears the flag; a flag that is
            // still set means no reply came, so the job fails with Timeout.
            if (isWaitingForResponse.get()) {
                isWaitingForResponse.set(false)
                throw IglooException.Timeout
            }
            logInfo(className, "--> Set sWaitingForResponse.set(false) timeOut, ${timeOut}",)
        }

    /**
     * Stores the bytes on the characteristic before the write, because the GATT write sends the
     * characteristic's current value.
     */
    internal fun sendCommand(protoCommand: ByteArray): Boolean {
        sendCharacteristic.value = protoCommand
        return writeCharacteristic(sendCharacteristic)
    }

    private fun writeCharacteristic(characteristic: BluetoothGattCharacteristic): Boolean {
        // BluetoothGatt.writeCharacteristic returns false when the write could not be started, for
        // example while another GATT operation is still pending.
        val success = mainGatt.writeCharacteristic(characteristic)
        if (!success) {
            logDiagnostics(characteristic)
        }
        return success
    }

    private fun onCommandFinished() {
        isWaitingForResponse.set(false)
        logInfo(className, "--> onCommandFinished")
    }

    // region ================ Diagnostics ================
    private fun logDiagnostics(characteristic: BluetoothGattCharacteristic) {
        try {
            val serviceField =
                mainGatt::class.memberProperties.find { it.name == "mService" } as KProperty1<BluetoothGatt, *>
            serviceField.isAccessible = true
            val service = serviceField.get(mainGatt)

            val clientIfField =
                mainGatt::class.memberProperties.find { it.name == "mClientIf" } as KProperty1<BluetoothGatt, *>
            clientIfField.isAccessible = true
            val clientIf = clientIfField.get(mainGatt) as Int

            val deviceBusyField =
                mainGatt::class.memberProperties.find { it.name == "mDeviceBusy" } as KProperty1<BluetoothGatt, *>
            deviceBusyField.isAccessible = true
            val deviceBusy = deviceBusyField.get(mainGatt) as Boolean

            val msg =
                "Failed to write characteristic. State: mService is not null: ${service != null}, mClientIf: $clientIf, characteristic value not null: ${characteristic.value != null}, mDeviceBusy: $deviceBusy"
            logWarning(className, msg, Exception(msg))
        } catch (e: Throwable) {
            logWarning(className, "Failed to log diagnostic", Exception("Failed to log diagnostic", e))
        }
    }
    // endregion ================ Diagnostics ================
}
