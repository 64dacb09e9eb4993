package co.dx365.dxcare.features.measurement.process.domain

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpResponse

/**
 * Subclassing TypeBase keeps HttpResponse as a runtime type argument despite generic erasure.
 */
private class MeasurementViewModelImplResponseTypeToken : TypeBase<HttpResponse>()
