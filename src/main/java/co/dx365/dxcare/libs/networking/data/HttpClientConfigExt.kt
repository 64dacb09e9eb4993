package co.dx365.dxcare.libs.networking.data

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig

// Logging is currently not installed; the tag is unused.
fun HttpClientConfig<OkHttpConfig>.setupLoggingIfNeeded(logTag: String) {
}
