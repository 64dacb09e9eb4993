/*
 * Turns an IglooTestState into the contents of an inflated layout. Setting the state, or attaching
 * the view while a state is stored, calls renderState. renderState first resets a shared set of
 * child views and then sets up the views for that one state. Two states carry a timer Flow. For
 * these, a coroutine on the main thread collects the flow and writes the remaining time into text
 * views. Its Job is kept in timerJob so that the next render or a detach cancels it. The result
 * state also encodes sharingData as a QR code bitmap of fixed size.
 */
package co.dx365.dxcare.features.measurement.process.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.dxcare.features.measurement.R
import co.dx365.dxcare.core.domain.measurement.ResultDataUi
import co.dx365.dxcare.features.measurement.databinding.LayoutMeasurementStateIndicatorBinding
import co.dx365.dxcare.features.measurement.process.domain.IglooTestState
import co.dx365.dxcare.features.measurement.process.domain.IncubatingTimer
import co.dx365.dxcare.features.measurement.process.domain.ReturnCartridgeTimer
import co.dx365.dxcore.ui.ext.measurement.showInterpretationColor
import co.dx365.dxcore.utils.formatDate
import com.emmanuelamet.qrcodegenerator.qr.code.generator.QRCodeGen
import java.util.Locale
import kotlin.LazyThreadSafetyMode.NONE
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

/**
 * A custom ConstraintLayout driven entirely through the state property. Callers never touch its
 * children directly, and all view changes go through renderState.
 */
class MeasurementStateIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Adds the layout's children to this view at construction. The lazy binding below binds to
        // this view, so it depends on these children already being present.
        inflate(context, R.layout.layout_measurement_state_indicator, this)
    }

    /**
     * The value is always stored, but rendering happens only when it is non-null and the view is
     * attached. Setting null keeps whatever the last render drew on screen.
     */
    var state: IglooTestState? = null
        set(value) {
            field = value

            if (value == null) return
            // While detached, the value is only remembered. onAttachedToWindow renders it later,
            // so no timer coroutine starts for a view that is not in a window.
            if (!isAttachedToWindow) return

            renderState(value)
        }

    /**
     * Created on first use with no locking (NONE), so it must only be first read from one thread.
     * Here that is the UI thread, inside renderState.
     */
    private val binding by lazy(NONE) { LayoutMeasurementStateIndicatorBinding.bind(this) }

    /**
     * Holds the single collector started by the current render, if any. It is replaced on every
     * render and cancelled on detach.
     */
    private var timerJob: Job? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rendering again on each attach restarts the timer collection that onDetachedFromWindow
        // cancelled. It also applies any state that was set while detached.
        val state = state ?: return
        renderState(state)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Stops timer updates while the view is out of the window. Calling cancel on a Job that
        // has already finished or been cancelled has no effect.
        timerJob?.cancel()
    }

    @SuppressLint("SetTextI18n")
    private fun renderState(state: IglooTestState) {
        // Changes made to the views after this call, in the same frame, are animated as a fade.
        // The children of the loading indicator are excluded from that fade.
        TransitionManager.beginDelayedTransition(
            this,
            Fade().excludeChildren(binding.measurementStateLoadingIndicator, true)
        )

        // Default state
        binding.apply {
            // Only these views are reset for every state. The two state lines and the loading
            // indicator mode are set by each branch itself.
            measurementAssay.visibility = INVISIBLE
            measurementTime.visibility = INVISIBLE
            measurementDescriptionLine1.setTextColor(root.context.getColor(R.color.title))
            measurementDescriptionLine2.visibility = INVISIBLE
            measurementDescriptionSubline.visibility = GONE
            startingIndicator.visibility = GONE
            measurementStateImage.setImageDrawable(null)
        }

        // The previous collector is cancelled before any branch starts a new one. Otherwise two
        // coroutines could write to the same text views at once.
        timerJob?.cancel()

        // Each branch sets the image, the loading indicator mode and the text lines for one state.
        // IglooUploadMetadata and IglooWrongCodeScanned keep only the defaults applied above.
        when (state) {
            IglooTestState.Starting -> {
                binding.apply {
                    startingIndicator.visibility = VISIBLE
                    measurementStateLoadingIndicator.mode = MeasurementLoadingIndicator.Mode.Invisible
                    measurementDescriptionLine1.setText("")
                }
            }

            IglooTestState.IglooWaitingForCartridge -> {
                binding.apply {
                    measurementStateImage.setImageResource(R.drawable.ic_igloo_waiting_for_cartridge)
                    measurementStateLoadingIndicator.mode = MeasurementLoadingIndicator.Mode.Invisible
                    measurementStateLine1.visibility = INVISIBLE
                    measurementStateLine2.visibility = INVISIBLE
                    measurementDescriptionLine1.setText(R.string.measurement_waiting_cartridge)
                }
            }

            is IglooTestState.IglooWaitingForReturnCartridge -> {
                binding.apply {
                    measurementStateImage.setImageResource(R.drawable.ic_igloo_waiting_for_cartridge)
                    measurementStateLoadingIndicator.mode = MeasurementLoadingIndicator.Mode.Invisible
                    measurementStateLine1.visibility = INVISIBLE
                    measurementStateLine2.visibility = INVISIBLE
                    // The subline was set to GONE by the defaults above. It is shown here with a
                    // fixed message, and then the timer job below replaces that text with a
                    // countdown on every emission.
                    measurementDescriptionSubline.apply {
                        visibility = VISIBLE
                        setText(R.string.measurement_discard)
                    }
                    measurementDescriptionLine1.setText(R.string.measurement_request_return_cartridge)
                    // Collects the return-cartridge timer and rewrites
                    // measurementDescriptionSubline with the seconds left.
                    timerJob = cartridgeListenToTimerUpdates(state.timerState)
                }
            }

            IglooTestState.IglooPreparingTest -> {
                binding.apply {
                    measurementStateImage.setImageDrawable(null)
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Indeterminate
                    measurementDescriptionLine1.setText(R.string.measurement_dont_eject_cartridge)
                    measurementStateLine1.apply {
                        visibility = VISIBLE
                        setTextColor(root.context.getColor(R.color.title))
                        setText(R.string.measurement_preparing)
                    }
                    measurementStateLine2.apply {
                        visibility = VISIBLE
                        setTextColor(root.context.getColor(R.color.dark_grey))
                        setText(R.string.measurement_reading_metadata)
                    }
                }
            }

            is IglooTestState.IglooIncubatingTest -> {
                binding.apply {
                    measurementStateImage.setImageDrawable(null)

                    // The indicator gets a mapped view of the same timer flow that reports only
                    // timePercentPassed. The job started below collects that flow as well, for the
                    // text.
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Timer(state.timerState.map { it.timePercentPassed })

                    // On its first emission, the timer job below overwrites this text with the
                    // timer's status.
                    measurementDescriptionLine1.setText(R.string.measurement_dont_eject_cartridge)

                    measurementStateLine1.visibility = VISIBLE
                    measurementStateLine1.setTextColor(root.context.getColor(R.color.title))
                    measurementDescriptionLine2.visibility = INVISIBLE

                    // Each emission writes timer.timeLeft into measurementStateLine1 and
                    // timer.status into measurementDescriptionLine1.
                    timerJob = listenToTimerUpdates(state.timerState)

                    measurementStateLine2.apply {
                        visibility = VISIBLE
                        setTextColor(root.context.getColor(R.color.dark_grey))
                        setText(R.string.measurement_incubating)
                    }

                    measurementAssay.apply {
                        visibility = VISIBLE
                        // In this branch and the completing branch, testName is assigned directly.
                        // The result branches read testName.value instead.
                        text = state.testName
                    }
                }
            }

            is IglooTestState.IglooCompletingTest -> {
                binding.apply {
                    measurementStateImage.setImageDrawable(null)
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Indeterminate

                    measurementDescriptionLine1.setText(R.string.measurement_dont_eject_cartridge)
                    measurementStateLine1.apply {
                        visibility = VISIBLE
                        setTextColor(root.context.getColor(R.color.title))
                        setText(R.string.measurement_completing)
                    }
                    measurementStateLine2.apply {
                        visibility = VISIBLE
                        setTextColor(root.context.getColor(R.color.dark_grey))
                        setText(R.string.measurement_processing)
                    }

                    measurementAssay.apply {
                        visibility = VISIBLE
                        text = state.testName
                    }
                }
            }

            is IglooTestState.IglooTestMultiResult -> {
                binding.apply {
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Invisible
                    measurementDescriptionLine1.text = ""
                    measurementStateLine1.visibility = INVISIBLE
                    measurementStateLine2.visibility = INVISIBLE
                    measurementAssay.apply {
                        visibility = VISIBLE
                        text = state.testName.value
                    }
                    measurementTime.apply {
                        visibility = VISIBLE
                        // Pattern "MMM d, HH:mm": abbreviated month, day without zero padding,
                        // then the time on a 24-hour clock.
                        text = formatDate(state.time, "MMM d, HH:mm")
                    }
                }
            }

            is IglooTestState.IglooTestResult -> {
                binding.apply {

                    measurementAssay.apply {
                        visibility = VISIBLE
                        text = state.testName.value
                    }

                    measurementTime.apply {
                        visibility = VISIBLE
                        text = formatDate(state.time, "MMM d, HH:mm")
                    }

                    // Colours the state image from the result's interpretation colour, instead of
                    // using one of the fixed drawables the other states use.
                    measurementStateImage.showInterpretationColor(state.resultInterpretationColor)
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Invisible

                    measurementDescriptionLine1.apply {
                        // This when and the one below show extra lines only for Quantitative; every
                        // other result clears line 1 and hides line 2.
                        when (state.resultDataUi) {
                            is ResultDataUi.Quantitative -> {
                                setText(R.string.measurement_reference_range)
                                setTextColor(root.context.getColor(R.color.dark_grey))
                            }

                            else -> {
                                text = ""
                            }
                        }
                    }

                    measurementStateLine1.visibility = VISIBLE
                    measurementStateLine1.setTextColor(root.context.getColor(R.color.white))

                    // Used as an expression with no else branch, this when must cover every
                    // ResultDataUi subtype. A new subtype will not compile until it is handled
                    // here.
                    measurementStateLine1.text = when (val data = state.resultDataUi) {
                        is ResultDataUi.Quantitative -> {
                            data.concentration
                        }
                        is ResultDataUi.Qualitative -> {
                            // Upper-cases the first character using the default locale, so
                            // "positive" becomes "Positive".
                            data.interpretation.value.capitalize(Locale.getDefault())
                        }

                        is ResultDataUi.MultiAssay -> {
                            data.value
                        }

                        is ResultDataUi.PendingAssay -> {
                            data.value
                        }
                    }

                    when (state.resultDataUi) {
                        is ResultDataUi.Quantitative -> {
                            measurementStateLine2.apply {
                                visibility = VISIBLE
                                setTextColor(root.context.getColor(R.color.white))
                                text =
                                    state.resultInterpretation.value.capitalize(
                                        Locale.getDefault()
                                    )
                            }
                        }

                        else -> {
                            // GONE rather than INVISIBLE, so the hidden line takes no space in the
                            // layout.
                            measurementStateLine2.visibility = GONE
                        }
                    }

                    measurementDescriptionLine2.apply {
                        when (val data = state.resultDataUi) {
                            is ResultDataUi.Quantitative -> {
                                visibility = VISIBLE
                                text = buildString {
                                    // Joins the range, a space and the unit. For example, range
                                    // "10-20" with unit "mg/L" gives "10-20 mg/L". With no unit,
                                    // the text ends with the space.
                                    append(state.referenceRange)
                                    append(" ")
                                    append(data.concentrationUnit?.unit?.value ?: "")
                                }
                            }

                            is ResultDataUi.Qualitative -> {
                                // A missing referenceInterpretation becomes an empty string
                                // through orEmpty. The line is then treated as blank and hidden.
                                val referenceRange =
                                    data.referenceInterpretation?.value?.capitalize(Locale.getDefault())
                                        .orEmpty()
                                if (referenceRange.isBlank()) {
                                    // INVISIBLE keeps the line's space, so the layout does not
                                    // shift when there is no reference interpretation.
                                    visibility = INVISIBLE
                                } else {
                                    visibility = VISIBLE
                                    text = referenceRange
                                }
                            }
                            else -> Unit
                        }
                    }

                    // Produces a square bitmap of QR_CODE_SIZE pixels on each side, encoding
                    // sharingData.
                    val bitmap: Bitmap =
                        QRCodeGen().encodeAsBitmap(
                            state.sharingData,
                            QR_CODE_SIZE,
                            QR_CODE_SIZE,
                            context
                        )

                    // Layout params are in pixels, so the image view is sized to exactly match the
                    // bitmap whatever the screen density.
                    val params = binding.idIVQrcode.layoutParams
                    params.height = QR_CODE_SIZE
                    params.width = QR_CODE_SIZE

                    // Assigning the params back is what makes the view request a new layout with
                    // the new size.
                    binding.idIVQrcode.layoutParams = params
                    binding.idIVQrcode.visibility = VISIBLE
                    binding.idIVQrcode.setImageBitmap(bitmap)

                }
            }

            IglooTestState.IglooBleAdapterDisabled -> {
                binding.apply {
                    measurementStateImage.setImageResource(R.drawable.ic_igloo_error)
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Invisible
                    measurementStateLine1.visibility = INVISIBLE
                    measurementStateLine2.visibility = INVISIBLE
                    measurementDescriptionLine1.setText(R.string.devices_bluetooth_disable)
                }
            }
            IglooTestState.IglooRedoTest -> {
                binding.apply {
                    measurementStateImage.setImageResource(R.drawable.ic_igloo_error)
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Invisible
                    measurementStateLine1.visibility = INVISIBLE
                    measurementStateLine2.visibility = INVISIBLE
                    measurementDescriptionLine1.setText(R.string.measurement_invalid_control_line_message)
                }
            }

            IglooTestState.IglooTestTimeout -> {
                binding.apply {
                    measurementStateImage.setImageResource(R.drawable.ic_igloo_error)
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Invisible
                    measurementStateLine1.visibility = INVISIBLE
                    measurementStateLine2.visibility = INVISIBLE
                    measurementDescriptionLine1.setText(R.string.measurement_timeout)
                }

            }
            IglooTestState.IglooTestError -> {
                binding.apply {
                    measurementStateImage.setImageResource(R.drawable.ic_igloo_error)
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Invisible
                    measurementStateLine1.visibility = INVISIBLE
                    measurementStateLine2.visibility = INVISIBLE
                    measurementDescriptionLine1.setText(R.string.measurement_error)
                }
            }
            // Unlike the other error branches, this one also shows the subline with a second
            // message under the title.
            IglooTestState.InvalidControlLine -> {
                binding.apply {
                    measurementStateImage.setImageResource(R.drawable.ic_igloo_error)
                    measurementStateLoadingIndicator.mode =
                        MeasurementLoadingIndicator.Mode.Invisible
                    measurementStateLine1.visibility = INVISIBLE
                    measurementStateLine2.visibility = INVISIBLE
                    measurementDescriptionLine1.setText(R.string.measurement_invalid_control_line_title)
                    measurementDescriptionSubline.apply {
                        visibility = VISIBLE
                        setText(R.string.measurement_invalid_control_line_message)
                    }
                }
            }

            is IglooTestState.IglooUploadMetadata, is IglooTestState.IglooWrongCodeScanned -> Unit
        }
    }

    /**
     * Launches on a new MainScope, whose dispatcher is the main thread, so the view writes inside
     * collect run on the UI thread. The returned Job is the caller's only handle for cancelling
     * it. The coroutine ends when the flow completes or the Job is cancelled.
     */
    private fun listenToTimerUpdates(progressFlow: Flow<IncubatingTimer>): Job {
        return MainScope().launch {
            progressFlow.collect { timer ->
                binding.measurementStateLine1.text = timer.timeLeft
                binding.measurementDescriptionLine1.setText(timer.status)
            }
        }
    }

    /**
     * Same pattern as listenToTimerUpdates, but it only updates the subline. For example, timeLeft
     * 30 shows "Discarding the measurement in 30 s".
     */
    private fun cartridgeListenToTimerUpdates(progressFlow: Flow<ReturnCartridgeTimer>): Job {
        return MainScope().launch {
            progressFlow.collect { timer ->
                binding.measurementDescriptionSubline.text = "Discarding the measurement in ${timer.timeLeft} s"
            }
        }
    }

    private companion object {
        /**
         * The side of the QR code in pixels, used for both the bitmap and the image view's layout
         * size.
         */
        const val QR_CODE_SIZE = 400
    }
}
