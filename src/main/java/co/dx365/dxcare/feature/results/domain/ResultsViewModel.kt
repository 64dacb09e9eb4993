/*
 * Declares the results view model as an abstract BaseViewModel over State and Action, which Koin
 * binds to ResultsViewModelImpl.
 */
package co.dx365.dxcare.feature.results.domain

import co.dx365.dxcare.core.domain.BaseViewModel

abstract class ResultsViewModel : BaseViewModel<State, Action>()
