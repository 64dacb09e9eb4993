/*
 * Declares the Koin dependency graph for the Igloo feature, binding interfaces to their
 * implementations and choosing which instances are shared. Igloo, IglooConnector and DxDictionary
 * are singles, so every consumer gets the same object; every other binding is a factory that
 * builds a new object on each lookup. Koin resolves each get() only when an instance is requested,
 * so the order of declarations here does not matter. Context comes from outside this module, since
 * no binding here supplies it.
 */
package co.dx365.igloo

import co.dx365.dxcare.core.data.interpretation.DxDictionary
import co.dx365.igloo.domain.interpretation.ExtractReferenceRangeUseCase
import co.dx365.igloo.domain.interpretation.GetColorZoneUseCase
import co.dx365.igloo.domain.usecases.BindDeviceInteractor
import co.dx365.igloo.domain.usecases.BindDeviceInteractorImpl
import co.dx365.igloo.domain.usecases.CheckStateConnectionUseCase
import co.dx365.igloo.domain.usecases.GetScanFilterUseCase
import co.dx365.igloo.domain.usecases.GetScanSettingsUseCase
import co.dx365.igloo.domain.usecases.MakeIglooServiceForegroundUseCase
import co.dx365.igloo.domain.usecases.ObserveWiFiStatesUseCase
import co.dx365.igloo.domain.usecases.ReceiveBatteryUpdatesUseCase
import co.dx365.igloo.service.Igloo
import co.dx365.igloo.service.IglooConnector
import co.dx365.igloo.service.IglooConnectorImpl
import co.dx365.igloo.service.IglooImpl
import co.dx365.igloo.service.IglooScanner
import co.dx365.igloo.service.IglooScannerImpl
import co.dx365.igloo.service.device.ActiveIglooFactory
import co.dx365.igloo.service.device.ActiveIglooFactoryImpl
import co.dx365.igloo.service.interpretator.DxDictionaryImpl
import co.dx365.igloo.service.interpretator.Interpreter
import co.dx365.igloo.service.interpretator.InterpreterImpl
import org.koin.dsl.module

val koinIgloo = module {

    // A new use case is built on each request, but each one wraps the same single Igloo.
    factory<ReceiveBatteryUpdatesUseCase> {
        ReceiveBatteryUpdatesUseCase(
            igloo = get<Igloo>()
        )
    }

    // The connector and each ActiveIglooFactory receive separate instances of this use case.
    factory {
        CheckStateConnectionUseCase(
            context = get()
        )
    }

    factory<ObserveWiFiStatesUseCase> {
        ObserveWiFiStatesUseCase(
            igloo = get()
        )
    }

    single<DxDictionary> {
        DxDictionaryImpl(
            context = get()
        )
    }
    // Built once, on first request; the BindDeviceInteractor comes from a factory and is resolved
    // at that moment, then kept for the life of this Igloo.
    single<Igloo> {
        IglooImpl(
            iglooConnector = get<IglooConnector>(),
            bindDeviceInteractor = get<BindDeviceInteractor>()
        )
    }
    // Held as a single so connection state is not split across several connectors. It starts with
    // reconnection off.
    single<IglooConnector> {
        IglooConnectorImpl(
            context = get(),
            checkStateConnection = get(),
            activeIglooFactory = get<ActiveIglooFactory>(),
            isReconnection = false
        )
    }
    // Although this is a factory, the connector is a single, so the connector resolves it only
    // once.
    factory<ActiveIglooFactory> {
        ActiveIglooFactoryImpl(
            checkStateConnection = get()
        )
    }
    factory<ExtractReferenceRangeUseCase> {
        ExtractReferenceRangeUseCase()
    }
    factory<GetColorZoneUseCase> {
        GetColorZoneUseCase()
    }
    factory<GetScanFilterUseCase> {
        GetScanFilterUseCase()
    }
    factory<GetScanSettingsUseCase> {
        GetScanSettingsUseCase()
    }
    // IglooImpl and each IglooScanner get distinct interactors, so state inside an interactor is
    // not shared between them.
    factory<BindDeviceInteractor> {
        BindDeviceInteractorImpl(
            context = get()
        )
    }
    factory<MakeIglooServiceForegroundUseCase> {
        MakeIglooServiceForegroundUseCase()
    }

    factory<IglooScanner> {
        val interactor = get<BindDeviceInteractor>()
        IglooScannerImpl(
            bindDeviceInteractor = interactor,
            scanSettingsUseCase = get<GetScanSettingsUseCase>(),
            scanFilterUseCase = get<GetScanFilterUseCase>()
        )
    }

    // Each Interpreter is new, but all of them share the single DxDictionary.
    factory<Interpreter> {
        InterpreterImpl(
            dxDictionary = get(),
            extractReferenceRangeUseCase = get(),
            getColorZoneUseCase = get()
        )
    }

}
