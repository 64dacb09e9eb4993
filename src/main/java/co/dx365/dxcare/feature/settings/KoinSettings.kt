/*
 * Registers a Koin module that supplies the settings menu and license view models, each built with
 * one dependency resolved from the graph.
 */
package co.dx365.dxcare.feature.settings

import co.dx365.dxcare.feature.settings.license.domain.LicenseViewModel
import co.dx365.dxcare.feature.settings.license.domain.LicenseViewModelImpl
import co.dx365.dxcare.feature.settings.menu.domain.SettingsViewModel
import co.dx365.dxcare.feature.settings.menu.domain.SettingsViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val koinSettings = module {
    // Binding to the abstract type lets callers inject SettingsViewModel while receiving the
    // implementation.
    viewModel<SettingsViewModel> { SettingsViewModelImpl(get()) }
    viewModel<LicenseViewModel> { LicenseViewModelImpl(get()) }
}
