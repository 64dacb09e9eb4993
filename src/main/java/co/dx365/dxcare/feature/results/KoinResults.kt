/*
 * Registers the results screen's view model with Koin, binding ResultsViewModel to
 * ResultsViewModelImpl built from four injected dependencies.
 */
package co.dx365.dxcare.feature.results

import co.dx365.dxcare.feature.results.domain.ResultsViewModel
import co.dx365.dxcare.feature.results.domain.ResultsViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val koinResults = module {
    viewModel<ResultsViewModel> { ResultsViewModelImpl(get(), get(), get(), get()) }
}
