/*
 * Draws one color swatch with a selection ring and a progress spinner layered over it. Its layout
 * is inflated in init. The child views are then found lazily by id. Setting isActiveColor or
 * showProgress updates the matching layer at once with a fade transition. Showing progress also
 * adds a rotating foreground to the indicator and starts a linear rotation animation, and hiding
 * it removes both.
 */
package co.dx365.dxcare.feature.settings.igloo.color.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.RotateDrawable
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.dxcare.feature.settings.igloo.R
import com.google.android.material.progressindicator.CircularProgressIndicator
import kotlin.LazyThreadSafetyMode

class IndicationColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each child is looked up on first access. requireNotNull throws if the inflated layout lacks
     * the id.
     */
    private val colorImageView: ImageView by lazy { requireNotNull(findViewById<ImageView>(R.id.colorImageView)) }
    private val selectorImageView: ImageView by lazy { requireNotNull(findViewById<ImageView>(R.id.selectorImageView)) }
    private val indicator: CircularProgressIndicator by lazy { requireNotNull(findViewById<CircularProgressIndicator>(R.id.applyingIndicator)) }

    /**
     * Built without synchronization, so it must only be accessed from the UI thread, like the rest
     * of this view.
     */
    private val rotatingForeground by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getDrawable(context, R.drawable.bg_rotating_indicator)
    }
    private val rotationAnimation by lazy(LazyThreadSafetyMode.NONE) {
        AnimationUtils.loadAnimation(context, R.anim.rotate).apply {
            interpolator = LinearInterpolator()
        }
    }

    var isActiveColor: Boolean = false
        set(value) {
            field = value
            updateSelector(field)
        }

    var showProgress: Boolean = false
        set(value) {
            field = value
            updateProgress(field)
        }

    /**
     * Both layers start hidden. updateProgress(false) also clears any foreground and animation
     * from the indicator.
     */
    init {
        inflate(context, R.layout.indication_color_view, this)
        updateSelector(false)
        updateProgress(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The indicator's fixed progress and track color are reapplied every time the view is
        // attached.
        initView()
    }

    private fun initView() {
        indicator.setProgress(83)
        indicator.setTrackColor(ContextCompat.getColor(indicator.context, R.color.input))
    }

    private fun startIndeterminateAnimation() = with(indicator) {
        // The drawable must be a RotateDrawable, otherwise the cast on the next line throws.
        foreground = rotatingForeground
        // Rotate drawable level, out of 10000
        (foreground as RotateDrawable).level = 7423
        startAnimation(rotationAnimation)
    }

    private fun stopIndeterminateAnimation() {
        TransitionManager.beginDelayedTransition(this, Fade())
        indicator.apply {
            foreground = null
            clearAnimation()
        }
    }

    fun setColor(colorString: String) {
        // parseColor throws on an unparseable string. For example, "#FF0000" tints the swatch, the
        // ring and the indicator red.
        colorImageView.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_IN)
        selectorImageView.setColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_IN)
        indicator.setIndicatorColor(Color.parseColor(colorString))
    }

    private fun updateSelector(isActive: Boolean) {
        TransitionManager.beginDelayedTransition(this, Fade())
        // isInvisible hides the ring but keeps its space, so the item's size does not change when
        // the selection moves.
        selectorImageView.isInvisible = !isActive
    }

    private fun updateProgress(isVisible: Boolean) {
        TransitionManager.beginDelayedTransition(this, Fade())
        indicator.isInvisible = !isVisible
        // Starting and stopping follow the visibility, so a hidden indicator never keeps rotating.
        if (isVisible) startIndeterminateAnimation()
        else stopIndeterminateAnimation()
    }

}
