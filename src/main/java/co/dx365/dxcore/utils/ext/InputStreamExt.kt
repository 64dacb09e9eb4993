/*
 * Decodes JSON from a stream with one shared Json that ignores keys the target type does not
 * declare.
 */
package co.dx365.dxcore.utils.ext

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import java.io.InputStream

private val json = Json { ignoreUnknownKeys = true }

/**
 * Reads the whole stream as UTF-8 JSON and closes it.
 */
fun <T> InputStream.decodeAsJson(deserializer: DeserializationStrategy<T>): T =
    json.decodeFromString(deserializer, bufferedReader().use { it.readText() })
