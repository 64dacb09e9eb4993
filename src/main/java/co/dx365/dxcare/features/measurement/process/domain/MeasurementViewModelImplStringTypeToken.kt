package co.dx365.dxcare.features.measurement.process.domain

import io.ktor.client.call.TypeBase

/**
 * Subclassing TypeBase keeps String as a runtime type argument despite generic erasure.
 */
private class MeasurementViewModelImplStringTypeToken : TypeBase<String>()
