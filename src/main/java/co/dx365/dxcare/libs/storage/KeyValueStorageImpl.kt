/*
 * Stores values in one private SharedPreferences file and writes them with apply, which does not
 * wait for the disk. Objects are converted to JSON with Gson and saved as plain strings under the
 * same keys, so getObject decodes whatever string a key holds.
 */
package co.dx365.dxcare.libs.storage

import android.content.Context
import com.google.gson.Gson

class KeyValueStorageImpl(
    context: Context
) : KeyValueStorage {
    companion object {
        private const val SHARED_FILE_NAME = "DEFAULT"

        /**
         * One serializer is shared by every instance, and it creates a new Gson on each call.
         */
        private val objectSerializer = DefaultSerializer()

        /**
         * Default object serializer. Uses Gson as default object mapper.
         */
        private class DefaultSerializer : ObjectSerializer {
            override fun fromString(str: String, cls: Class<*>): Any {
                return Gson().fromJson(str, cls)
            }

            override fun toString(o: Any): String {
                return Gson().toJson(o)
            }

        }
    }

    private val shared = context.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Returns null for a key that was never written.
     */
    override fun getString(key: String) = shared.getString(key, null)

    override fun putString(key: String, value: String?) {
        shared.edit()
            .putString(key, value)
            .apply()
    }

    /**
     * A missing key reads as false, the same as a stored false.
     */
    override fun getBoolean(key: String) = shared.getBoolean(key, false)

    override fun putBoolean(key: String, value: Boolean) {
        shared.edit()
            .putBoolean(key, value)
            .apply()
    }

    override fun <T> getObject(key: String, cls: Class<*>): T? {
        // A missing key returns null early; otherwise the JSON is decoded to cls and cast
        // unchecked to T, so a wrong T only fails where the caller uses the value.
        return (getString(key) ?: return null).let {
            objectSerializer.fromString(it, cls)
        } as T?
    }

    override fun putObject(key: String, value: Any?) {
        // A null value gives a null string, and SharedPreferences treats putString with null as
        // removing the key, so a later getObject returns null.
        val str = value?.let { objectSerializer.toString(value) }
        putString(key, str)
    }

    /**
     * This serializer should be used to provide own functionality for objects serialization and deserialization.
     * As example for Gson.
     */
    interface ObjectSerializer {
        fun fromString(str: String, cls: Class<*>): Any
        fun toString(o: Any): String?
    }
}
