/*
 * Registers one shared KeyValueStorageImpl, built from the application context, for every
 * KeyValueStorage request.
 */
package co.dx365.dxcare.libs.storage.di

import co.dx365.dxcare.libs.storage.KeyValueStorage
import co.dx365.dxcare.libs.storage.KeyValueStorageImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val koinStorage = module {
    single<KeyValueStorage> { KeyValueStorageImpl(androidApplication()) }
}
