package co.dx365.dxcare.features.measurement.process.domain.interactor

/** Sync flow: no extra API-specific methods beyond [MeasurementInteractor]. */
interface MeasurementInteractorSync : MeasurementInteractor
