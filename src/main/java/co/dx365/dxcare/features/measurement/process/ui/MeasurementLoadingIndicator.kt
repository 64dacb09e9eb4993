/*
 * Shows a circular progress view in one of three modes: a rotating indeterminate spinner, a timer
 * that follows values from a flow, or hidden. A mode set while detached is only stored, and
 * attaching applies the current mode. Detaching cancels the flow collection, so a timer collects
 * only while the view is attached. Each mode switch first cancels any earlier collection job.
 */
package co.dx365.dxcare.features.measurement.process.ui

import android.content.Context
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.dxcare.features.measurement.R
import co.dx365.dxcare.features.measurement.databinding.LayoutMeasurementLoadingIndicatorBinding
import co.dx365.dxcore.utils.exhaustive
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

class MeasurementLoadingIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    sealed class Mode {
        object Indeterminate : Mode()
        data class Timer(val progressFlow: Flow<Int>) : Mode()
        object Invisible : Mode()
    }

    /**
     * Bound lazily to the layout that init inflates into this view; NONE skips locking, so use it
     * only from the main thread.
     */
    internal val binding by lazy(NONE) { LayoutMeasurementLoadingIndicatorBinding.bind(this) }
    private var progressUpdatesJob: Job? = null

    var mode: Mode = Mode.Invisible
        set(value) {
            // Equal modes are ignored; because Timer is a data class, a new Timer wrapping the
            // same flow instance counts as equal and does not restart collection.
            if (field == value) return
            field = value
            if (isAttachedToWindow) {
                applyMode(value)
            }
        }

    /**
     * These resources load on first use and are reused across mode switches.
     */
    private val rotationAnimation by lazy(NONE) {
        AnimationUtils.loadAnimation(context, R.anim.rotate).apply {
            interpolator = LinearInterpolator()
        }
    }

    private val rotatingForeground by lazy(NONE) {
        ContextCompat.getDrawable(context, R.drawable.bg_rotating_measurement_loading_indicator)
    }

    private val timerTrackColor by lazy(NONE) {
        ContextCompat.getColor(context, R.color.input)
    }

    init {
        inflate(context, R.layout.layout_measurement_loading_indicator, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyMode(mode)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        progressUpdatesJob?.cancel()
    }

    private fun applyMode(mode: Mode) {
        progressUpdatesJob?.cancel()
        when (mode) {
            Mode.Indeterminate -> {
                TransitionManager.beginDelayedTransition(this, Fade())

                binding.progressIndicator.apply {
                    foreground = rotatingForeground
                    (foreground as RotateDrawable).level = 7423
                    startAnimation(rotationAnimation)
                    progress = 83
                    trackColor = 0
                    visibility = View.VISIBLE
                }
            }
            is Mode.Timer -> {
                TransitionManager.beginDelayedTransition(this, Fade())
                // Collection starts before the view is shown, and listenToProgressUpdates clears
                // the old value first.
                progressUpdatesJob = listenToProgressUpdates(mode.progressFlow)
                binding.progressIndicator.apply {
                    foreground = null
                    clearAnimation()
                    trackColor = timerTrackColor
                    visibility = View.VISIBLE
                }
            }
            // INVISIBLE keeps the indicator's layout space, and this branch hides it without a
            // fade.
            Mode.Invisible -> {
                binding.progressIndicator.apply {
                    clearAnimation()
                    visibility = View.INVISIBLE
                }
            }
        }.exhaustive
    }

    /**
     * Each call launches on a new main-thread scope whose job is the only handle, so the caller
     * must keep it in order to cancel it.
     */
    private fun listenToProgressUpdates(progress: Flow<Int>): Job {
        binding.progressIndicator.progress = 0 // to reset progress
        return MainScope().launch {
            progress.collect {
                // Each emitted value is animated to as it arrives, with no clamping.
                binding.progressIndicator.setProgressCompat(it, true)
            }
        }
    }
}
