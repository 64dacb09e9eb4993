/*
 * Sets an image view's drawable from a measurement colour zone, with one drawable for each zone.
 */
package co.dx365.dxcore.ui.ext.measurement

import android.widget.ImageView
import co.dx365.dxcare.core.data.interpretation.ColorZone
import co.dx365.dxcore.R

fun ImageView.showInterpretationColor(interpretationColor: ColorZone) {
    setImageResource(
        when (interpretationColor) {
            ColorZone.RED -> R.drawable.measurement_red_result
            ColorZone.YELLOW -> R.drawable.measurement_yellow_result
            ColorZone.GREEN -> R.drawable.measurement_green_result
            ColorZone.GREY -> R.drawable.measurement_grey_result
        }
    )
}
