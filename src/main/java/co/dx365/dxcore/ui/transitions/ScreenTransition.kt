/*
 * Defines the screen transitions as Serializable variants, and only a container transform carries
 * data: a transition name and a shared view.
 */
package co.dx365.dxcore.ui.transitions

import android.view.View
import java.io.Serializable
import java.lang.ref.WeakReference

const val SCREEN_TRANSITION_KEY = "SCREEN_TRANSITION_KEY"

sealed class ScreenTransition : Serializable {
    object None : ScreenTransition()
    object FadeThrough : ScreenTransition()
    object Fade : ScreenTransition()
    object Slide : ScreenTransition()
    object SharedAxisZ : ScreenTransition()
    data class ContainerTransform(
        val transitionName: String
    ) : ScreenTransition() {
        /**
         * This field is not serialized, so after deserialization the lateinit is unset and reading
         * sharedView throws; sharedView also turns null once the view is collected.
         */
        @Transient
        lateinit var sharedViewReference: WeakReference<View>
        val sharedView: View? get() = sharedViewReference.get()
    }
}
