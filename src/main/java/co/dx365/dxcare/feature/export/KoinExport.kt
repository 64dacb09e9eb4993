/*
 * Registers the export feature in Koin: use cases are built anew for each injection, while one
 * vendor dictionary is shared, so every export-file use case and the export view model that uses
 * it see the same instance.
 */
package co.dx365.dxcare.feature.export

import co.dx365.dxcare.feature.export.domain.CreateExportFilesUseCase
import co.dx365.dxcare.feature.export.domain.ExportViewModel
import co.dx365.dxcare.feature.export.domain.ExportViewModelImpl
import co.dx365.dxcare.feature.export.domain.PeriodViewModel
import co.dx365.dxcare.feature.export.domain.PeriodViewModelImpl
import co.dx365.dxcare.feature.export.domain.vendors.LoadVendorsUseCase
import co.dx365.dxcare.feature.export.domain.vendors.VendorDictionary
import co.dx365.dxcare.feature.export.domain.vendors.VendorDictionaryImpl
import co.dx365.dxcare.navigation.api.Destination
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val koinExport = module {
    // Gets the application context, not an activity one.
    factory {
        LoadVendorsUseCase(
            context = androidApplication()
        )
    }
    single<VendorDictionary> { VendorDictionaryImpl(get()) }
    factory {
        CreateExportFilesUseCase(
            context = get(),
            getUriWithProvider = get(),
            vendorDictionary = get()
        )
    }

    // The caller must pass the export preview destination as a parameter, and its comment and both
    // URI strings go into the view model.
    viewModel<PeriodViewModel> {(screen:Destination.ExportPreviewScreen)->
        PeriodViewModelImpl(get(), get(),screen.comment, screen.htmlUriString, screen.xlsUriString)
    }
    // Each view model gets its own CreateExportFilesUseCase from the factory above.
    viewModel<ExportViewModel> {
        ExportViewModelImpl(
            navigation = get(),
            getMeasurementResultsByPeriod = get(),
            createExportFiles = get(),
            dxAnalytic = get()
        )
    }
}
