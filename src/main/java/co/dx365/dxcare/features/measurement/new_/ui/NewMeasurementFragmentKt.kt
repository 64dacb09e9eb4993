@file:JvmName("NewMeasurementFragmentKt")

package co.dx365.dxcare.features.measurement.new_.ui

import com.google.android.material.textfield.TextInputEditText

/**
 * Skipping an unchanged value avoids a text-change listener writing the same name back in an
 * endless loop; a null name still clears differing text.
 */
internal fun TextInputEditText.setTextAvoidingLoop(employeeName: String?) {
    // Only sets the text when it differs from the current one
    if (text.toString() == employeeName) return
    setText(employeeName)
}
