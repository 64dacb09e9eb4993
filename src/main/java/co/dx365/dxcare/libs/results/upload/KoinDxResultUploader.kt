/*
 * Wires result uploading into Koin: one database singleton supplies a DAO to one repository, which
 * is exposed under three use-case types. Saving goes through DxResultsUpload, while
 * DxResultsUploader fetches and clears, and both reach the same repository instance, so they share
 * one store. The uploader and scheduler are factories, so each request builds a new one.
 */
package co.dx365.dxcare.libs.results.upload

import co.dx365.dxcare.libs.logs.impl.uploader.ResultsUploadSchedulerImpl
import co.dx365.dxcare.libs.results.upload.api.ResultsUploadScheduler
import co.dx365.dxcare.libs.results.upload.data.database.ResultsUploadDatabase
import co.dx365.dxcare.libs.results.upload.data.database.repositories.ResultsUploadRepository
import co.dx365.dxcare.libs.results.upload.data.database.usecases.ClearResultsUseCase
import co.dx365.dxcare.libs.results.upload.data.database.usecases.FetchResultsUseCases
import co.dx365.dxcare.libs.results.upload.data.database.usecases.SaveResultUseCase
import co.dx365.dxcare.libs.results.upload.domain.DxResultsUpload
import co.dx365.dxcare.libs.results.upload.domain.DxResultsUploadImpl
import co.dx365.dxcare.libs.results.upload.domain.uploader.DxResultsUploader
import co.dx365.dxcare.libs.results.upload.domain.uploader.DxResultsUploaderImpl
import co.dx365.dxcare.libs.results.upload.impl.uploader.ResultsUploader
import co.dx365.dxcare.libs.results.upload.impl.uploader.ResultsUploaderImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.binds
import org.koin.dsl.module

val koinDxResultsUploader = module {
    single {
        // The database single is declared below; Koin resolves definitions when requested, so
        // declaration order does not matter.
        ResultsUploadRepository(resultsUploadDao = get<ResultsUploadDatabase>().resultsUploadDao())
    }.binds(
        listOf(
            SaveResultUseCase::class,
            FetchResultsUseCases::class,
            ClearResultsUseCase::class
        ).toTypedArray()
    )

    single {
        ResultsUploadDatabase.create(androidApplication())
    }

    single<DxResultsUpload> {
        DxResultsUploadImpl(
            saveResultUseCase = get(),
            applicationId = get()
        )
    }

    factory<ResultsUploader> {
        // Both arguments are resolved by the constructor's parameter types.
        ResultsUploaderImpl(get(), get())
    }

    factory<ResultsUploadScheduler> {
        ResultsUploadSchedulerImpl(get())
    }

    single<DxResultsUploader> {
        // Both use cases resolve to the same repository singleton that DxResultsUpload saves
        // through.
        DxResultsUploaderImpl(
            fetchResultsUseCases = get<FetchResultsUseCases>(),
            clearResultsUseCase = get<ClearResultsUseCase>()
        )
    }
}
