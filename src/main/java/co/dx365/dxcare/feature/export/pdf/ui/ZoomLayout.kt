/*
 * ZoomLayout lets the user pinch-zoom and drag its first child view. A touch listener tracks the
 * drag translation on down, move and up events, and switches mode when a second finger goes down
 * or up. Every event also goes to a ScaleGestureDetector, which updates the scale and shifts the
 * translation around the pinch focus. After each event in drag or zoom mode, the translation is
 * clamped and written to the child. The scale, dx/dy and prevDx/prevDy fields carry over from one
 * gesture to the next.
 */
package co.dx365.dxcare.feature.export.pdf.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import kotlin.math.max
import kotlin.math.min

/**
 * Expects a child at index 0, because child() reads getChildAt(0) whenever a drag or zoom is
 * applied.
 */
class ZoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        // Maximum allowed zoom level
        private const val MAX_ZOOM = 4.0f

        // Minimum allowed zoom level
        private const val MIN_ZOOM = 1.0f
    }

    // Current zoom state
    private var mode = Mode.NONE

    // Current scale, start and previous translation
    private var scale = 1.0f
    private var startX = 0.0f
    private var startY = 0.0f
    private var dx = 0.0f
    private var dy = 0.0f
    private var prevDx = 0.0f
    private var prevDy = 0.0f

    /**
     * Zero means no factor is recorded, so the next onScale call is accepted whatever its sign;
     * the else branch resets it to zero.
     */
    private var lastScaleFactor = 0.0f

    // determine if this is a drag or a simple click
    private var moved = 0

    // Used to detect multi touch and scaling
    private val scaleGestureDetector = ScaleGestureDetector(context,
        object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                return true
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {}

            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scaleFactor: Float = detector.scaleFactor
                // The new scale is clamped to 1..4, and the translation moves by the scale
                // actually applied, so the content point under the focus stays put. Example: scale
                // 2 and factor 1.5 give 3 (adjusted 1.5); with dx 0 and focusX 100, dx becomes
                // -50, and content x 50 still lands at 50*3-50=100.
                if (lastScaleFactor == 0f || Math.signum(scaleFactor) == Math.signum(lastScaleFactor)) {
                    val prevScale = scale
                    scale *= scaleFactor
                    scale = min(scale, MAX_ZOOM)
                    scale = max(scale, MIN_ZOOM)
                    lastScaleFactor = scaleFactor

                    val adjustedScale = scale / prevScale
                    val focusX: Float = detector.focusX
                    val focusY: Float = detector.focusY
                    dx += (dx - focusX) * (adjustedScale - 1)
                    dy += (dy - focusY) * (adjustedScale - 1)
                } else {
                    lastScaleFactor = 0f
                }

                return true
            }
        })

    init {
        setOnTouchListener { _, motionEvent ->
            when (motionEvent.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    moved = 0
                    // Start dragging
                    if (scale > MIN_ZOOM) {
                        mode = Mode.DRAG
                        // Subtracting the saved translation lets the drag continue from where it
                        // ended: prevDx -40 and a touch at 100 give startX 140, and moving to 120
                        // gives dx -20.
                        startX = motionEvent.x - prevDx
                        startY = motionEvent.y - prevDy
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Counts move events since the last down, so ACTION_UP can tell a tap from a
                    // drag.
                    moved++

                    if (mode == Mode.DRAG) {
                        dx = motionEvent.x - startX
                        dy = motionEvent.y - startY
                    }
                }

                MotionEvent.ACTION_POINTER_DOWN -> {
                    // A second finger starts zooming
                    mode = Mode.ZOOM
                }

                MotionEvent.ACTION_POINTER_UP -> {
                    // Lifting a finger ends zooming
                    mode = Mode.NONE
                }
                MotionEvent.ACTION_UP -> {
                    // Up to three move events still count as a click.
                    if (moved <= 3){
                        performClick()
                    }

                    mode = Mode.NONE
                    // Stores the final translation so the next ACTION_DOWN can start from it.
                    prevDx = dx
                    prevDy = dy
                }
                else -> {
                    // Every action not matched above triggers both callOnClick and performClick.
                    callOnClick()
                    performClick()
                }
            }

            // Send touch event to gesture detector in order to resolve scaling
            scaleGestureDetector.onTouchEvent(motionEvent)

            if ((mode == Mode.DRAG && scale >= MIN_ZOOM) || mode == Mode.ZOOM) {
                // Prevent parent from scrolling when dragging or scaling
                parent.requestDisallowInterceptTouchEvent(true)
                // With the pivot at the top-left, the scaled child is width*scale wide, so dx must
                // stay between -width*(scale-1) and 0 to keep it covering its original area.
                // Example: width 200 at scale 2 keeps dx in -200..0.
                val maxDx = child().width * (scale - MIN_ZOOM)
                val maxDy = child().height * (scale - MIN_ZOOM)
                dx = dx.coerceAtLeast(-maxDx).coerceAtMost(0.0f)
                dy = dy.coerceAtLeast(-maxDy).coerceAtMost(0.0f)
                applyScaleAndTranslation(scale, dx, dy)
            }

            // Returning true consumes every event, so the listener receives the whole gesture.
            true
        }
    }


    private fun child(): View {
        return getChildAt(0)
    }

    private fun applyScaleAndTranslation(scale: Float, dx: Float, dy: Float) {
        // Apply scale and translation to the child view
        child().scaleX = scale
        child().scaleY = scale
        // The pivot is set to the top-left corner because the focus shift in onScale and the clamp
        // bounds both assume scaling from the origin.
        child().pivotX = 0.0f
        child().pivotY = 0.0f
        child().translationX = dx
        child().translationY = dy
    }

    private enum class Mode {
        NONE,
        DRAG,
        ZOOM
    }
}
