/*
 * Reads and saves devices through the DeviceDao of AppDatabase, and records each saved device's
 * address in key-value storage. getLastUsedDevice reads only that storage key, never the Device
 * table.
 */
package co.dx365.database.repositories.devices

import co.dx365.database.AppDatabase
import co.dx365.database.entity.DeviceEntity
import co.dx365.dxcare.libs.storage.KeyValueStorage

private const val LAST_USED_DEVICE_KEY = "LAST_USED_DEVICE_KEY"

/**
 * Devices are rows of the Device table; the address of the last saved one is kept in the key-value
 * storage, so it can be read without a database query.
 */
class DeviceRepositoryImpl(
    private val appDatabase: AppDatabase,
    private val keyValueStorage: KeyValueStorage,
) : DeviceRepository {

    override suspend fun getDevice(address: String): DeviceEntity? =
        appDatabase.deviceDao().getDeviceById(address)

    override fun getLastUsedDevice(): String? = keyValueStorage.getString(LAST_USED_DEVICE_KEY)

    /**
     * The DAO call comes first, so if it throws, the last used address keeps its previous value.
     */
    override suspend fun saveDevice(deviceEntity: DeviceEntity) {
        appDatabase.deviceDao().insertDevice(deviceEntity)
        keyValueStorage.putString(LAST_USED_DEVICE_KEY, deviceEntity.address)
    }
}
