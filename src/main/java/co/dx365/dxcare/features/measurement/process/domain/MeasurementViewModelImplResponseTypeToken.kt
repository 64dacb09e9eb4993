package co.dx365.dxcare.features.measurement.process.domain

import com.google.gson.reflect.TypeToken
import io.ktor.client.statement.HttpResponse

/**
 * Subclassing TypeToken keeps HttpResponse as a runtime type argument despite generic erasure.
 */
private class MeasurementViewModelImplResponseTypeToken : TypeToken<HttpResponse>()
