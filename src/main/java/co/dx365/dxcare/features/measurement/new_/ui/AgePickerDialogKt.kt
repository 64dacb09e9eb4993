/*
 * Finds the dialog's age NumberPicker and throws IllegalArgumentException if that view is absent.
 */
@file:JvmName("AgePickerDialogKt")

package co.dx365.dxcare.features.measurement.new_.ui

import androidx.appcompat.app.AlertDialog
import android.widget.NumberPicker
import co.dx365.dxcare.features.measurement.R

internal val AlertDialog.agePicker: NumberPicker
    get() = requireNotNull(findViewById<NumberPicker>(R.id.age_picker))
