/*
 * Extension properties that turn numbers into pixel sizes using the display metrics of DxCore's
 * Context, so DxCore.init must run before first use.
 */
package co.dx365.dxcore.ui.base

import android.content.Context
import android.util.TypedValue

import co.dx365.dxcore.DxCore

object UnitsConverter {

    private val context: Context get() = DxCore.getContext()

    val Number.sp: Float
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this.toFloat(),
            displayMetrics
        )

    /**
     * Truncates toward zero: 10 dp at density 2.75 gives 27.5, returned as 27.
     */
    val Number.dp: Int
        get() = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            displayMetrics
        ).toInt()

    /**
     * Only truncates, with no scaling.
     */
    val Number.px: Int
        get() = this.toInt()

    /**
     * The metrics are read once and cached, so later density changes are not picked up.
     */
    private val displayMetrics by lazy { context.resources.displayMetrics }
}
