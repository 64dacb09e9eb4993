/*
 * Builds a Ktor HttpClient on the OkHttp engine that converts JSON request and response bodies
 * with kotlinx.serialization.
 */
package co.dx365.dxcare.libs.networking.data

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer

class HttpClientBuilder {
    companion object {
        fun build(): HttpClient {
            return HttpClient(OkHttp) {
                setupLoggingIfNeeded("OkHttpClient")
                install(JsonFeature) {
                    serializer = KotlinxSerializer()
                }
                engine {
                    config {
                        // Lets OkHttp silently retry a request after a connectivity failure
                        // instead of returning the error straight away.
                        retryOnConnectionFailure(true)
                    }
                }
            }
        }
    }
}
