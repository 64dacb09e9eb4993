/*
 * Joins a list of strings with semicolons and splits such text back into a list.
 */
package co.dx365.dxcare.libs.results.upload.data.database.repositories

class ListConverter {
    fun fromList(list: List<String>): String = list.joinToString(separator = ";")

    /**
     * An empty string yields a list holding one empty string.
     */
    fun toList(data: String): List<String> = data.split(";")
}
