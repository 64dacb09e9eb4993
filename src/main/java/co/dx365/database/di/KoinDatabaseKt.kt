/*
 * Koin module wiring the database layer: one shared AppDatabase, a measurement repository served
 * under its use-case types, and a device repository feeding three device use cases. Factories
 * build a new object on each resolution, while the database is a single.
 */
@file:JvmName("KoinDatabaseKt")

package co.dx365.database.di

import co.dx365.database.AppDatabase
import co.dx365.database.repositories.devices.DeviceRepository
import co.dx365.database.repositories.devices.DeviceRepositoryImpl
import co.dx365.database.repositories.measurement.MeasurementResultRepository
import co.dx365.database.usecases.devices.GetDeviceUseCase
import co.dx365.database.usecases.devices.GetLastUsedDeviceUseCase
import co.dx365.database.usecases.devices.SaveDeviceUseCase
import co.dx365.database.usecases.measurement.GetMeasurementResultsByLabTestPatientIdUseCase
import co.dx365.database.usecases.measurement.GetMeasurementResultsByPeriodUseCase
import co.dx365.database.usecases.measurement.GetMeasurementResultsUseCase
import co.dx365.database.usecases.measurement.RemoveMeasurementResultUseCase
import co.dx365.database.usecases.measurement.SaveMeasurementResultsUseCase

import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.binds
import org.koin.dsl.module

val koinDatabase = module {
    // androidApplication needs Koin to have been started with an Android context.
    single { AppDatabase.get(androidApplication()) }

    // binds lets a request for any listed use-case type receive this repository.
    factory {
        MeasurementResultRepository(get<AppDatabase>().measurementInfoDao(), get<AppDatabase>().resultsDao(), get())
    } binds arrayOf(
        GetMeasurementResultsUseCase::class,
        SaveMeasurementResultsUseCase::class,
        RemoveMeasurementResultUseCase::class,
        GetMeasurementResultsByPeriodUseCase::class,
        GetMeasurementResultsByLabTestPatientIdUseCase::class
    )

    factory<DeviceRepository> {
        // Both constructor arguments are resolved by type from the loaded modules.
        DeviceRepositoryImpl(get(), get())
    }

    factory {
        GetDeviceUseCase(get())
    }
    factory {
        GetLastUsedDeviceUseCase(get())
    }
    factory {
        SaveDeviceUseCase(get())
    }
}
