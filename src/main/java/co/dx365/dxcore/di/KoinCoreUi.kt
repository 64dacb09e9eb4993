/*
 * Declares a Koin module whose factories build a new use-case instance on every injection, taking
 * Context and SafeActivityHolder from other modules, so both must be declared elsewhere.
 */
package co.dx365.dxcore.di

import android.content.Context

import co.dx365.dxcare.core.domain.usecases.ShareFileUseCase
import co.dx365.dxcore.usecases.GetUriWithProviderUseCase
import co.dx365.dxcore.usecases.GetUriWithProviderUseCaseImpl
import co.dx365.dxcore.usecases.ShareFileUseCaseImpl
import co.dx365.dxcore.utils.SafeActivityHolder

import org.koin.dsl.module

val koinCoreUi = module {
    factory<GetUriWithProviderUseCase> { GetUriWithProviderUseCaseImpl(get<Context>()) }
    factory<ShareFileUseCase> { ShareFileUseCaseImpl(get<SafeActivityHolder>()) }
}
