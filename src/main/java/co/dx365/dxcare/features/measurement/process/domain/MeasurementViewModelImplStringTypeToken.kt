package co.dx365.dxcare.features.measurement.process.domain

import com.google.gson.reflect.TypeToken

/**
 * Subclassing TypeToken keeps String as a runtime type argument despite generic erasure.
 */
private class MeasurementViewModelImplStringTypeToken : TypeToken<String>()
