package co.dx365.igloo.standin

/*
 * Stand-in (test side) for the igloo reader, a device. It plays the reader at the Bluetooth
 * boundary that Robolectric's shadows give: it advertises (manufacturer data 741 with its battery
 * level) through ShadowBluetoothLeScanner, bonds through ShadowBluetoothDevice and the system's
 * bond broadcasts, offers service abf0 with abf1 (write) and abf2 (notify) on every GATT the app
 * opens, decodes each frame the app writes with the app's own DxProtocol and parsers, and answers
 * through the app's own BluetoothGattCallback from its simulated state. Callbacks reach the app on
 * the stand-in's "radio" thread, as the binder threads of a real stack would deliver them.
 */

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import co.dx365.igloo.data.DxConstants
import co.dx365.igloo.data.DxProtocolConstants
import co.dx365.igloo.data.enums.DxCommandType
import co.dx365.igloo.data.enums.DxGroupType
import co.dx365.igloo.data.models.commands.enums.EspCommandId
import co.dx365.igloo.data.models.commands.enums.EspWifiState
import co.dx365.igloo.data.models.commands.enums.FileByTypeCommand
import co.dx365.igloo.data.models.commands.enums.ResponseUpdateStatus
import co.dx365.igloo.data.models.commands.enums.SystemCommandId
import co.dx365.igloo.data.models.commands.enums.settings.SettingsCommand
import co.dx365.igloo.data.models.commands.enums.settings.SettingsId
import co.dx365.igloo.data.models.commands.enums.settings.SettingsTypeId
import co.dx365.igloo.domain.parser.IglooDataDeserializer
import co.dx365.igloo.domain.parser.IglooDataSerializer
import com.google.protobuf.ByteString
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothGatt
import org.robolectric.shadows.ShadowBluetoothLeScanner
import org.robolectric.shadows.ShadowBluetoothManager
import unnamed.DxProtocol

class SimulatedIgloo(
    val address: String = "D4:36:39:00:00:01",
    name: String = "igloo-0001",
    bonded: Boolean = true,
) {
    // ---- The reader's state; what the app writes changes it. ----
    @Volatile var name: String = name
    @Volatile var batteryLevel: Int = 87
    @Volatile var charging: Boolean = false
    val udi: String = "(01)00850001234567(21)IG0001"
    val deviceId = intArrayOf(0x11111111, 0x22222222, 0x33333333)
    @Volatile var hardwareRevision = "H1.2"
    @Volatile var softwareVersion = intArrayOf(2, 4, 1)
    @Volatile var clockEpochSec: Long? = null
    @Volatile var led: Pair<Int, Int>? = null
    @Volatile var cassetteInserted: Boolean = false
    @Volatile var remainingTimeSec: Int = 0
    /** Cartridge metadata as the NFC tag holds it (an LFT blob, or a 4-byte V3 calibration id). */
    @Volatile var cartridgeMetadata: ByteArray = ByteArray(0)
    /** The LFT blob that the app stored with writeMetadata. */
    @Volatile var storedMetadata: ByteArray? = null
    /** One reading: bands × (concentration, band code, status). */
    @Volatile var concentrations: List<Triple<Float, Int, Int>> = listOf(Triple(12.5f, 1, 0))
    val roi = intArrayOf(10, 20, 300, 40)
    val sessions: MutableSet<String> = mutableSetOf()
    @Volatile var wifiState: EspWifiState = EspWifiState.DISCONNECTED
    @Volatile var connectedSsid: String? = null
    @Volatile var wifiScanning: Boolean = false
    /** Networks in range with their signal level (0-100). */
    val networks: MutableList<Pair<String, Int>> = mutableListOf("Lab" to 80, "Office" to 40)
    val credentials: MutableMap<String, String> = linkedMapOf()
    /** The networks' own passwords; joining without a stored credential, or with another one, fails. */
    val passwords: MutableMap<String, String> = mutableMapOf()
    @Volatile var indicationColor: IntArray = intArrayOf(229, 229, 190)
    @Volatile var autoUpdate: Boolean = false
    val files: MutableMap<String, ByteArray> = mutableMapOf()
    @Volatile var updateStatus: ResponseUpdateStatus = ResponseUpdateStatus.UPDATE_STATUS_IDLE
    @Volatile var restarts: Int = 0
    /** Error code the reader answers with, per group (0 = none). */
    val errorCodes: MutableMap<DxGroupType, Int> = mutableMapOf()
    /** Groups the reader leaves unanswered. */
    val silentGroups: MutableSet<DxGroupType> = mutableSetOf()
    /** Largest payload in one notification; longer replies go out in READ_CONTINUE packets. */
    @Volatile var maxPacketData: Int = DxProtocolConstants.MAX_DATA_LENGTH_BYTES

    /** Every frame the app wrote, in order. */
    val received: MutableList<DxProtocol.ProtoBuff> = CopyOnWriteArrayList()
    @Volatile var connections: Int = 0
        private set
    val isConnected: Boolean get() = link != null
    @Volatile var inRange: Boolean = true
        private set

    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val adapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()
    private val device: BluetoothDevice = adapter.getRemoteDevice(address)
    private val radio = Executors.newSingleThreadScheduledExecutor { Thread(it, "igloo-radio").apply { isDaemon = true } }
    @Volatile private var link: Link? = null
    private val waitingGatts = CopyOnWriteArrayList<BluetoothGatt>()
    private val services = java.util.concurrent.ConcurrentHashMap<BluetoothGatt, BluetoothGattService>()
    @Volatile private var lostGatt: BluetoothGatt? = null
    private var pendingRead: ByteArray? = null
    private var pendingWrite: java.io.ByteArrayOutputStream? = null
    private var pendingWritePath: String = ""
    private var pendingWriteTotal: Int = 0

    init {
        shadowOf(device).setName(name)
        if (bonded) bond() else shadowOf(device).setBondState(BluetoothDevice.BOND_NONE)
        shadowOf(device).setGattConnectionInterceptor { gatt -> onNewGatt(gatt) }
    }

    // ---- Air ----

    /** Puts the current advertisement where a scan finds it. */
    fun advertise() {
        val nameBytes = name.toByteArray()
        val record = byteArrayOf(2, 0x01, 0x06) +
            byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes +
            byteArrayOf(5, 0xFF.toByte(), (DxConstants.DX365_MANUFACTURER_ID and 0xFF).toByte(),
                (DxConstants.DX365_MANUFACTURER_ID shr 8).toByte(), 1, batteryLevel.toByte())
        // The signal strength is fixed at -50 here, unlike a real ScanResult, which carries the
        // strength the radio measured.
        val result = ScanResult(device, ScanRecord.parseFromBytes(record), -50, System.nanoTime())
        Shadow.extract<ShadowBluetoothLeScanner>(adapter.bluetoothLeScanner).addScanResult(result)
    }

    /** The link drops as when the reader goes out of range; it stays away until [comeBack]. */
    fun loseLink() {
        radio.execute {
            inRange = false
            val lost = link ?: return@execute
            lostGatt = lost.gatt
            gattShadow(lost.gatt).notifyDisconnection(address)
        }
    }

    /** Back in range: a pending auto-connect GATT connects. */
    fun comeBack() {
        radio.execute {
            inRange = true
            waitingGatts.toList().forEach { gatt -> waitingGatts.remove(gatt); connect(gatt) }
        }
    }

    fun shutdown() {
        radio.shutdownNow()
    }

    private fun onNewGatt(gatt: BluetoothGatt) {
        val shadow = gattShadow(gatt)
        val service = BluetoothGattService(UUID.fromString(DxConstants.IGLOO_MANUFACTURE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val write = BluetoothGattCharacteristic(UUID.fromString(DxConstants.IGLOO_READ_WRITE_UUID),
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        val notify = BluetoothGattCharacteristic(UUID.fromString(DxConstants.IGLOO_NOTIFICATION_UUID),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ)
        notify.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        services[gatt] = service
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(notify)
        shadow.setGattCallback(Relay(gatt, shadow.gattCallback))
        radio.schedule({ if (inRange) connect(gatt) else waitingGatts.add(gatt) }, ANSWER_DELAY_MS, TimeUnit.MILLISECONDS)
    }

    private fun connect(gatt: BluetoothGatt) {
        val relay = gattShadow(gatt).gattCallback as Relay
        link = Link(gatt, relay.app, services.getValue(gatt))
        connections++
        markConnected(true)
        gattShadow(gatt).notifyConnection(address)
    }

    private fun gattShadow(gatt: BluetoothGatt): ShadowBluetoothGatt = Shadow.extract(gatt)

    /** What CheckStateConnectionUseCase asks the system: the GATT devices connected. */
    private fun markConnected(connected: Boolean) {
        val field = ShadowBluetoothManager::class.java.getDeclaredField("bleDevices").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val devices = field.get(null) as MutableList<Any>
        synchronized(devices) {
            devices.removeIf { entry ->
                entry.javaClass.superclass.getDeclaredMethod("device").apply { isAccessible = true }.invoke(entry) == device
            }
        }
        if (connected) {
            val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
        }
    }

    private fun bond() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(adapter).setBondedDevices(setOf(device))
    }

    private fun sendBondState(state: Int, previous: Int) {
        context.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
            .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous))
    }

    /**
     * Sits between the shadow GATT and the app's callback: hands every callback on to the app on
     * the radio thread, and takes each frame written to abf1.
     */
    private inner class Relay(private val gatt: BluetoothGatt, val app: BluetoothGattCallback) : BluetoothGattCallback() {
        /** A reader that is shut down answers nothing. */
        private fun later(block: () -> Unit) {
            if (!radio.isShutdown) radio.execute(block)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            var reported = status
            if (newState == BluetoothProfile.STATE_DISCONNECTED && link?.gatt == gatt) {
                link = null
                markConnected(false)
                if (lostGatt == gatt) reported = GATT_CONN_TIMEOUT.also { lostGatt = null }
            }
            later { app.onConnectionStateChange(gatt, reported, newState) }
        }

        /**
         * The mtu argument is ignored and 517 is passed on, unlike a real Android stack, which
         * reports the MTU negotiated with the peer.
         */
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = later { app.onMtuChanged(gatt, 517, status) }
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = later { app.onServicesDiscovered(gatt, status) }
        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
            later { app.onDescriptorWrite(gatt, descriptor, status) }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val frame = characteristic.value.copyOf()
            later { app.onCharacteristicWrite(gatt, characteristic, status) }
            if (characteristic.uuid == UUID.fromString(DxConstants.IGLOO_READ_WRITE_UUID)) {
                radio.schedule({ onFrame(gatt, frame) }, ANSWER_DELAY_MS, TimeUnit.MILLISECONDS)
            }
        }
    }

    private class Link(val gatt: BluetoothGatt, val app: BluetoothGattCallback, val service: BluetoothGattService)

    // ---- Frames ----

    private fun onFrame(gatt: BluetoothGatt, frame: ByteArray) {
        val request = DxProtocol.ProtoBuff.parseFrom(frame)
        received.add(request)
        if (device.bondState != BluetoothDevice.BOND_BONDED) {
            // The first encrypted access starts pairing; the user confirms a moment later.
            sendBondState(BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE)
            Thread.sleep(PAIRING_MS)
            bond()
            sendBondState(BluetoothDevice.BOND_BONDED, BluetoothDevice.BOND_BONDING)
        }
        val group = DxGroupType[request.group]
        if (group in silentGroups) return
        val cmd = DxCommandType[request.cmd]
        val data = request.data.toByteArray()
        val error = errorCodes[group] ?: 0
        if (error != 0) return answer(gatt, group, cmd, ByteArray(0), error = error)
        when (cmd) {
            DxCommandType.READ_CONTINUE -> continueRead(gatt, group, request.numberPacket)
            DxCommandType.WRITE_CONTINUE -> continueWrite(gatt, group, data)
            DxCommandType.READ, DxCommandType.STATUS -> {
                val reply = read(group, data)
                if (cmd == DxCommandType.READ && reply.size > maxPacketData) {
                    pendingRead = reply
                    continueRead(gatt, group, 0)
                } else answer(gatt, group, cmd, reply)
            }
            DxCommandType.WRITE -> write(gatt, group, data, request.totalDataCount)?.let { answer(gatt, group, cmd, it) }
            else -> answer(gatt, group, cmd, ByteArray(0), error = UNSUPPORTED)
        }
    }

    private fun answer(gatt: BluetoothGatt, group: DxGroupType, cmd: DxCommandType, data: ByteArray,
                       numberPacket: Int = 0, totalDataCount: Int = data.size, error: Int = 0) {
        val frame = DxProtocol.ProtoBuff.newBuilder()
            .setGroup(group.protoBuffGroupType)
            .setCmd(cmd.protoBuffCommandType)
            .setSizeData(data.size)
            .setNumberPacket(numberPacket)
            .setData(ByteString.copyFrom(data))
            .setTotalDataCount(totalDataCount)
            .setProtoRevision(1)
            .setErrorCode(error)
            .build()
            .toByteArray()
        val current = link ?: return
        if (current.gatt != gatt) return
        val notify = current.service.getCharacteristic(UUID.fromString(DxConstants.IGLOO_NOTIFICATION_UUID))
        notify.value = frame
        current.app.onCharacteristicChanged(gatt, notify, frame)
    }

    private fun continueRead(gatt: BluetoothGatt, group: DxGroupType, packet: Int) {
        val all = pendingRead ?: return answer(gatt, group, DxCommandType.READ_CONTINUE, ByteArray(0), error = UNSUPPORTED)
        val from = packet * maxPacketData
        val chunk = all.copyOfRange(minOf(from, all.size), minOf(from + maxPacketData, all.size))
        val remaining = all.size - (from + chunk.size)
        if (remaining <= 0) pendingRead = null
        answer(gatt, group, DxCommandType.READ_CONTINUE, chunk, numberPacket = packet, totalDataCount = maxOf(remaining, 0))
    }

    private fun continueWrite(gatt: BluetoothGatt, group: DxGroupType, data: ByteArray) {
        val out = pendingWrite ?: return answer(gatt, group, DxCommandType.WRITE_CONTINUE, ByteArray(0), error = UNSUPPORTED)
        out.write(data)
        if (out.size() >= pendingWriteTotal) {
            files[pendingWritePath] = out.toByteArray()
            pendingWrite = null
            answer(gatt, group, DxCommandType.WRITE, ByteArray(0))
        } else answer(gatt, group, DxCommandType.WRITE_CONTINUE, ByteArray(0))
    }

    private fun bytes(block: IglooDataSerializer.() -> Unit): ByteArray = IglooDataSerializer().apply(block).build()

    private fun IglooDataSerializer.fixed(text: String, size: Int) {
        val raw = text.toByteArray().take(size)
        byteArray(raw.toByteArray())
        repeat(size - raw.size) { u8(0) }
    }

    private fun read(group: DxGroupType, data: ByteArray): ByteArray {
        val request = IglooDataDeserializer(data)
        return when (group) {
            DxGroupType.VERSION -> bytes {
                deviceId.forEach { u32_t(it) }
                fixed(udi, 65)
                u8(3); u8(2); u8(1); u8(0)
                string(hardwareRevision)
                u8(0); u8(1); u8(1); u8(0)
                softwareVersion.forEach { u8(it) }
                u32_t(0); u32_t(0); u32_t(0)
                u32_t(1234); u32_t(56); u32_t(7)
            }
            DxGroupType.BATTERY_STATE -> bytes { u8(batteryLevel); bool(charging) }
            DxGroupType.PR_STATE -> bytes { bool(cassetteInserted) }
            DxGroupType.REMAIN_TIME_TO_GET_MEASUREMENT -> bytes { u16_t(remainingTimeSec) }
            // A V3 cartridge (bare calibration id) reads as the calibration the app stored, once stored.
            DxGroupType.NFC_LFT_INFO -> storedMetadata?.takeIf { cartridgeMetadata.size <= 5 } ?: cartridgeMetadata
            DxGroupType.CONCENTRATION_LIGHT -> bytes {
                roi.forEach { u16_t(it) }
                request.u8int()
                u8(concentrations.size); u8(concentrations.size); u8(0); u8(0)
                concentrations.forEach { byteArray(java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putFloat(it.first).array()) }
                concentrations.forEach { u8(it.second) }
                concentrations.forEach { u8(it.third) }
            }
            DxGroupType.ASYNC_CONCENTRATION_RESULT -> bytes {
                request.u8int()
                val uuid = request.string(36)
                u8(0); fixed(uuid, 36)
                roi.forEach { u16_t(it) }
                val values = if (uuid in sessions) concentrations else emptyList()
                u8(values.size); u8(values.size); u8(0); u8(0)
                values.forEach { byteArray(java.nio.ByteBuffer.allocate(4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putFloat(it.first).array()) }
                values.forEach { u8(it.second) }
                values.forEach { u8(it.third) }
            }
            DxGroupType.ESP -> readEsp(request)
            DxGroupType.RESET_TO_FACTORY -> bytes { u8(SystemCommandId.SYS_GET_UPDATE_STATUS.code); u8(updateStatus.code) }
            DxGroupType.USER_SETTINGS_ADVANCED -> {
                request.u8int()
                when (val id = request.u32int_t()) {
                    SettingsId.BASE_COLOR.code -> bytes {
                        u8(SettingsCommand.GET_SETTING.code); u32_t(id); u8(SettingsTypeId.WIDE_COLOR.code); u8(0); u8(0)
                        indicationColor.forEach { u8(it) }; u8(0)
                    }
                    SettingsId.FLAG_AUTO_UPDATE.code -> bytes {
                        u8(SettingsCommand.GET_SETTING.code); u32_t(id); u8(SettingsTypeId.BOOL.code); u8(0); u8(0); bool(autoUpdate)
                    }
                    else -> bytes { u8(SettingsCommand.GET_SETTING.code); u32_t(id); u8(SettingsTypeId.STRING.code); u8(0); u8(0); string(name) }
                }
            }
            else -> ByteArray(0)
        }
    }

    private fun IglooDataSerializer.scanItem(ssid: String, level: Int) {
        repeat(5) { u8(0x10 + it) }; u8(ssid.hashCode() and 0xFF)
        fixed(ssid, 33)
        u8(6); u8(0); u8(level); u8(4); u8(4); u8(3); u8(4); bool(false)
        string("DE "); u8(1); u8(13); u8(20); u8(0)
        bool(credentials.containsKey(ssid)); u8(0)
    }

    private fun readEsp(request: IglooDataDeserializer): ByteArray = when (val id = request.u8int()) {
        EspCommandId.WIFI_GET_STATUS.code -> bytes {
            u8(id); u8(wifiState.code); bool(wifiScanning)
            val ssid = connectedSsid.orEmpty()
            scanItem(ssid, networks.firstOrNull { it.first == ssid }?.second ?: 0)
            repeat(22) { u8(0) }
        }
        EspCommandId.GET_SCAN_RESULT.code -> bytes {
            u8(id); u16_t(networks.size); u16_t(0); u16_t(networks.size); bool(wifiScanning)
            networks.forEach { scanItem(it.first, it.second) }
        }
        else -> bytes { u8(id) }
    }

    /** Applies a write; null when the reply has already gone out (or none is due yet). */
    private fun write(gatt: BluetoothGatt, group: DxGroupType, data: ByteArray, totalDataCount: Int): ByteArray? {
        val request = IglooDataDeserializer(data)
        return when (group) {
            DxGroupType.RTC_DATE_TIME -> request.u64long_t().let { clockEpochSec = it; bytes { u64_t(it) } }
            DxGroupType.LED -> {
                val type = request.u8int(); val ring = request.u8int()
                led = type to ring
                bytes { u8(type); u8(0); bool(true) }
            }
            DxGroupType.SESSION -> {
                val op = request.u8int(); val uuid = request.string(data.size - 1)
                if (op == 0) sessions.add(uuid) else sessions.remove(uuid)
                bytes { u8(op); fixed(uuid, 36) }
            }
            DxGroupType.LFT_INFO_STORAGE -> {
                request.u8int(); val size = request.u32int_t()
                storedMetadata = data.copyOfRange(5, 5 + size)
                bytes { u8(0) }
            }
            DxGroupType.ESP -> writeEsp(gatt, request)
            DxGroupType.USER_SETTINGS_ADVANCED -> {
                request.u8int(); val id = request.u32int_t(); request.skipBytes(3); val size = request.u16int_t()
                val value = data.copyOfRange(data.size - size, data.size)
                when (id) {
                    SettingsId.DEVICE_NAME.code -> { name = String(value); shadowOf(device).setName(name) }
                    SettingsId.BASE_COLOR.code -> indicationColor = intArrayOf(value[0].toInt() and 0xFF, value[1].toInt() and 0xFF, value[2].toInt() and 0xFF)
                    SettingsId.FLAG_AUTO_UPDATE.code -> autoUpdate = value[0].toInt() != 0
                }
                bytes { u8(SettingsCommand.SET_SETTING.code); u32_t(id) }
            }
            DxGroupType.FILE_SYSTEM -> {
                val op = request.u8int(); val pathSize = request.u16int_t(); val total = request.u32int_t()
                if (op != FileByTypeCommand.WRITE.code.toInt()) return bytes { u8(op) }
                pendingWritePath = request.string(pathSize)
                pendingWriteTotal = total
                pendingWrite = java.io.ByteArrayOutputStream().apply { write(data, 7 + pathSize, data.size - 7 - pathSize) }
                if (pendingWrite!!.size() >= total && totalDataCount <= data.size) {
                    files[pendingWritePath] = pendingWrite!!.toByteArray(); pendingWrite = null
                }
                bytes { u8(op) }
            }
            DxGroupType.RESET_TO_FACTORY -> {
                request.u8int()
                val later = request.u8int()
                if (later == 0 && files.isNotEmpty()) {
                    restarts++
                    // The firmware file's first line names the version it installs ("x.y.z"); another file fails.
                    val version = files.values.last().decodeToString().lineSequence().first().split(".").mapNotNull { it.toIntOrNull() }
                    if (version.size == 3) softwareVersion = version.toIntArray()
                    updateStatus = if (version.size == 3) ResponseUpdateStatus.UPDATE_STATUS_SUCCESS else ResponseUpdateStatus.UPDATE_STATUS_FAIL
                }
                else updateStatus = ResponseUpdateStatus.UPDATE_STATUS_DELAYED
                bytes { u8(SystemCommandId.SYS_FORCE_LOCAL_UPDATE.code) }
            }
            else -> bytes { }
        }
    }

    private fun writeEsp(gatt: BluetoothGatt, request: IglooDataDeserializer): ByteArray? = when (val id = request.u8int()) {
        EspCommandId.START_SCAN.code -> { wifiScanning = true; bytes { u8(id) } }
        EspCommandId.STOP_SCAN.code -> { wifiScanning = false; bytes { u8(id) } }
        EspCommandId.ADD_WIFI_CREDENTIAL.code -> {
            request.bool(); val ssid = request.string(33); val password = request.string(65)
            credentials[ssid] = password
            bytes { u8(id); u8(credentials.size); u32_t(credentials.keys.indexOf(ssid)) }
        }
        EspCommandId.WIFI_CONNECT.code -> {
            val ssid = request.string(33)
            val error = when {
                passwords[ssid] == null -> 0
                !credentials.containsKey(ssid) -> CREDENTIAL_NOT_FOUND
                credentials[ssid] != passwords[ssid] -> HANDSHAKE_TIMEOUT
                else -> 0
            }
            if (error != 0) null.also { answer(gatt, DxGroupType.ESP, DxCommandType.WRITE, ByteArray(0), error = error) }
            else {
                if (credentials.containsKey(ssid) && networks.any { it.first == ssid }) {
                    connectedSsid = ssid; wifiState = EspWifiState.CONNECTED_INTERNET
                }
                bytes { u8(id) }
            }
        }
        EspCommandId.WIFI_DISCONNECT.code -> { connectedSsid = null; wifiState = EspWifiState.DISCONNECTED; bytes { u8(id) } }
        EspCommandId.CLEAR_WIFI_CREDENTIAL.code -> {
            val all = request.bool(); val ssid = request.string(33)
            if (all) credentials.clear() else credentials.remove(ssid)
            bytes { u8(id) }
        }
        else -> bytes { u8(id) }
    }

    private companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        const val ANSWER_DELAY_MS = 20L
        const val PAIRING_MS = 300L
        const val GATT_CONN_TIMEOUT = 8
        const val UNSUPPORTED = 1
        const val HANDSHAKE_TIMEOUT = 3603
        const val CREDENTIAL_NOT_FOUND = 3844
    }
}
