/*
 * Data binding adapters that take nullable resource ids from layouts and treat null or 0 as no
 * resource. In that case the image is cleared, the text view is hidden, the button icon is removed
 * or the corners stay square.
 */
package co.dx365.dxcore.ui.base

import android.annotation.TargetApi
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter

import com.google.android.material.button.MaterialButton

@BindingAdapter("setImageDrawable")
fun ImageView.setImageDrawable(@DrawableRes resId: Int?) =
    if (resId == null || resId == 0)
        setImageDrawable(null)
    else
        setImageResource(resId)


@BindingAdapter("textResId")
fun TextView.textResId(@StringRes resId: Int?) {
    // A missing id hides the view instead of keeping old text. A valid id sets the text and shows
    // the view again, so a reused binding switches back.
    if (resId == null || resId == 0) {
        visibility = View.GONE
    } else {
        text = context.resources.getString(resId)
        visibility = View.VISIBLE
    }
}

@BindingAdapter("drawableStartResId")
fun MaterialButton.drawableStartResId(@DrawableRes resId: Int?) {
    // A null id becomes 0, which clears the icon.
    setIconResource(resId ?: 0)
}

@BindingAdapter("setRadiusId")
fun TextView.setRadiusId(@DimenRes dimenId: Int?) {
    var curveRadius = 0
    if (dimenId != null && dimenId != 0) {
        context?.resources?.let {
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            curveRadius = it.getDimensionPixelOffset(dimenId)
        }
    }

    // The outline is a rounded rectangle over the full view bounds, and with a radius of 0 it is a
    // plain rectangle.
    outlineProvider = object : ViewOutlineProvider() {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getOutline(view: View?, outline: Outline?) {
            if (view != null && outline != null) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    curveRadius.toFloat()
                )
            }
        }
    }

    // Without this the outline would only shape the shadow and the content would not be clipped to
    // the rounded corners.
    clipToOutline = true

}
