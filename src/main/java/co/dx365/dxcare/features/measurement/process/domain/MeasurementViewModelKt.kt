/*
 * Sets the JVM class name for this file's top-level declarations to MeasurementViewModelKt.
 */
@file:JvmName("MeasurementViewModelKt")

package co.dx365.dxcare.features.measurement.process.domain

import co.dx365.dxcore.utils.Outcome

private fun String.Companion.message(onError: Outcome<Unit>) {
}
