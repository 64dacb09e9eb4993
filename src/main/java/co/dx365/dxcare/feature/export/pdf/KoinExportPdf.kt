/*
 * Wires the PDF export feature into Koin, creating a new create-PDF use case on each lookup and
 * building the view model from injected dependencies.
 */
package co.dx365.dxcare.feature.export.pdf

import co.dx365.dxcare.feature.export.pdf.domain.ExportPdfViewModel
import co.dx365.dxcare.feature.export.pdf.domain.ExportPdfViewModelImpl
import co.dx365.dxcare.feature.export.pdf.domain.usecases.CreatePdfUseCase
import co.dx365.dxcare.feature.export.pdf.ui.usecases.CreatePdfUseCaseImpl
import co.dx365.dxcare.navigation.api.Destination
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

public val koinExportPdf: Module = module {
    factory<CreatePdfUseCase> {
        CreatePdfUseCaseImpl(get(), get())
    }

    // The caller must pass the destination as a parameter when requesting the view model, because
    // its result is the one value not resolved from the graph.
    viewModel<ExportPdfViewModel> { (screen: Destination.ExportPdfScreen) ->
        ExportPdfViewModelImpl(
            get(),
            get(),
            screen.result,
            get()
        )
    }
}
