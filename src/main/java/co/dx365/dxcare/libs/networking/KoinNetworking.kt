/*
 * Registers one Ktor HttpClient as a Koin singleton, so every injection reuses the client
 * HttpClientBuilder creates once.
 */
package co.dx365.dxcare.libs.networking

import co.dx365.dxcare.libs.networking.data.HttpClientBuilder
import io.ktor.client.HttpClient
import org.koin.dsl.module

val koinNetworking = module {
    single<HttpClient> {
        HttpClientBuilder.build()
    }
}
