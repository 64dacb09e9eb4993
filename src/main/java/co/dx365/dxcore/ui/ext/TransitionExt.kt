/*
 * Gives a container transform one shared setup: a 300 ms fast-out-slow-in arc motion.
 */
package co.dx365.dxcore.ui.ext

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform

fun MaterialContainerTransform.configure(): MaterialContainerTransform {
    duration = 300L
    interpolator = FastOutSlowInInterpolator()
    setPathMotion(MaterialArcMotion())

    // Returning the receiver lets the call chain after construction.
    return this
}
