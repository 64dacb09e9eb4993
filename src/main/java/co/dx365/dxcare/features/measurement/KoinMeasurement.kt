/*
 * Declares a Koin module that wires the measurement feature: interactors, use case and store as
 * factories, and one view model per screen built from its navigation Destination. Each view model
 * takes the data carried by its destination as a definition parameter and resolves shared services
 * with get(). The measurement view model picks one of two interactor implementations from its
 * MeasurementInfo and forwards that info through parametersOf. Types resolved with get() but not
 * declared here must come from another loaded module, or creation fails when first requested.
 */
package co.dx365.dxcare.features.measurement

import co.dx365.dxcare.core.data.measurement.MeasurementInfo
import co.dx365.dxcare.feature.settings.igloo.settings.domain.SendDataToIglooUseCase
import co.dx365.dxcare.features.measurement.common.data.LastEmployeeStore
import co.dx365.dxcare.features.measurement.common.data.LastEmployeeStoreImpl
import co.dx365.dxcare.features.measurement.multiAssayResult.domain.MultiAssayViewModel
import co.dx365.dxcare.features.measurement.multiAssayResult.domain.MultiAssayViewModelImpl
import co.dx365.dxcare.features.measurement.new_.domain.NewMeasurementViewModel
import co.dx365.dxcare.features.measurement.new_.domain.NewMeasurementViewModelImpl
import co.dx365.dxcare.features.measurement.newTestList.domain.NewListAssaysViewModel
import co.dx365.dxcare.features.measurement.newTestList.domain.NewListAssaysViewModelImpl
import co.dx365.dxcare.features.measurement.process.domain.MeasurementViewModel
import co.dx365.dxcare.features.measurement.process.domain.MeasurementViewModelImpl
import co.dx365.dxcare.features.measurement.process.domain.interactor.MeasurementInteractor
import co.dx365.dxcare.features.measurement.process.domain.interactor.MeasurementInteractorAsync
import co.dx365.dxcare.features.measurement.process.domain.interactor.MeasurementInteractorAsyncImpl
import co.dx365.dxcare.features.measurement.process.domain.interactor.MeasurementInteractorSync
import co.dx365.dxcare.features.measurement.process.domain.interactor.MeasurementInteractorSyncImpl
import co.dx365.dxcare.features.measurement.result.domain.MeasurementResultViewModel
import co.dx365.dxcare.features.measurement.result.domain.MeasurementResultViewModelImpl
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.Navigation
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * Factory definitions build a new instance on every resolution; viewModel definitions are kept by
 * the requesting ViewModelStoreOwner.
 */
val koinMeasurement = module {

    factory<SendDataToIglooUseCase> {
        SendDataToIglooUseCase(igloo = get())
    }

    // MeasurementInfo is a destructured definition parameter, so this interactor can only be
    // resolved with parametersOf(measurementInfo); resolving it without that parameter fails.
    factory<MeasurementInteractorSync> { (measurementInfo: MeasurementInfo) ->
        MeasurementInteractorSyncImpl(
            igloo = get(),
            measurementInfo = measurementInfo,
            interpreter = get(),
            saveMeasurementResultsUseCase = get(),
            removeMeasurementResultUseCase = get(),
            dxResultsUploader = get(),
            resultsUploadScheduler = get()
        )
    }

    // Built from the same dependencies and the same MeasurementInfo parameter as the synchronous
    // interactor; only the implementation class differs.
    factory<MeasurementInteractorAsync> { (measurementInfo: MeasurementInfo) ->
        MeasurementInteractorAsyncImpl(
            igloo = get(),
            measurementInfo = measurementInfo,
            interpreter = get(),
            saveMeasurementResultsUseCase = get(),
            removeMeasurementResultUseCase = get(),
            dxResultsUploader = get(),
            resultsUploadScheduler = get()
        )
    }

    // Each request builds a new store object around the keyValueStorage resolved from the graph.
    factory<LastEmployeeStore> {
        LastEmployeeStoreImpl(
            keyValueStorage = get()
        )
    }

    // The caller must pass the NewMeasurementScreen destination as the parameter; only its
    // measurementInfo reaches the view model.
    viewModel<NewMeasurementViewModel> { (screen: Destination.NewMeasurementScreen) ->
        NewMeasurementViewModelImpl(
            sendDataToIgloo = get(),
            navigation = get(),
            lastEmployeeStore = get(),
            igloo = get(),
            measurementInfo = screen.measurementInfo
        )
    }

    // Here the destination's measurementInfo is handed over as listMeasurementInfo.
    viewModel<NewListAssaysViewModel> { (screen: Destination.NewListAssaysScreen) ->
        NewListAssaysViewModelImpl(
            listMeasurementInfo = screen.measurementInfo,
            navigation = get(),
            saveMeasurementResultsUseCase = get(),
            getMeasurementResultsByLabTestPatientIdUseCase = get(),
        )
    }

    // Navigation and the interactor are resolved before the constructor call so the interactor
    // choice can depend on measurementInfo. Example: isIncubationRequired true yields
    // MeasurementInteractorAsyncImpl, false yields MeasurementInteractorSyncImpl, both built with
    // this same measurementInfo.
    viewModel<MeasurementViewModel> { (screen: Destination.MeasurementScreen) ->
        val measurementInfo = screen.measurementInfo
        val navigation: Navigation = get()
        // Incubated assays run through the asynchronous interactor
        val interactor: MeasurementInteractor = if (measurementInfo.isIncubationRequired) {
            // parametersOf passes the screen's measurementInfo to the interactor factory, so the
            // view model and its interactor work on one measurement.
            get<MeasurementInteractorAsync> { parametersOf(measurementInfo) }
        } else {
            get<MeasurementInteractorSync> { parametersOf(measurementInfo) }
        }
        MeasurementViewModelImpl(
            navigation = navigation,
            measurementInfo = measurementInfo,
            measurementInteractor = interactor,
            lastEmployeeStore = get(),
            dxAnalytic = get()
        )
    }

    // The result screen needs only the assayResult carried by its destination, plus navigation.
    viewModel<MeasurementResultViewModel> { (screen: Destination.ResultScreen) ->
        MeasurementResultViewModelImpl(
            assayResult = screen.assayResult,
            navigation = get()
        )
    }

    // Same shape as the result screen: the destination's assayResult and navigation are the only
    // inputs.
    viewModel<MultiAssayViewModel> { (screen: Destination.MultiAssayScreen) ->
        MultiAssayViewModelImpl(
            assayResult = screen.assayResult,
            navigation = get()
        )
    }
}
