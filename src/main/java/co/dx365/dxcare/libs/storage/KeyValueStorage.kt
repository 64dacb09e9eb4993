/*
 * Reads and writes strings, booleans and whole objects by key; reading an object needs its class.
 */
package co.dx365.dxcare.libs.storage

interface KeyValueStorage {
    fun getString(key: String): String?
    fun putString(key: String, value: String?)
    fun getBoolean(key: String): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun <T> getObject(key: String, cls: Class<*>): T?
    fun putObject(key: String, value: Any?)
}
