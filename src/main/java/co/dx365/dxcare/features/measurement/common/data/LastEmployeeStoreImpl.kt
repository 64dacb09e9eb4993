/*
 * Keeps the name in key-value storage under one fixed key. Every read goes to storage, since
 * nothing is cached, and a null value is passed to putString unchanged.
 */
package co.dx365.dxcare.features.measurement.common.data

import co.dx365.dxcare.libs.storage.KeyValueStorage

class LastEmployeeStoreImpl(
    private val keyValueStorage: KeyValueStorage
) : LastEmployeeStore {

    override var name: String?
        get() = keyValueStorage.getString(LAST_EMPLOYEE_NAME_KEY)
        set(value) = keyValueStorage.putString(LAST_EMPLOYEE_NAME_KEY, value)

    private companion object {
        const val LAST_EMPLOYEE_NAME_KEY = "LAST_EMPLOYEE_NAME_KEY"
    }
}
