/*
 * The choice of right-side toolbar button, each carrying the action run when it is tapped.
 */
package co.dx365.core.uikit.ext

sealed class RightSideButton {
    abstract val clickListener: () -> Unit

    class Close(override val clickListener: () -> Unit) : RightSideButton()
    class Ok(override val clickListener: () -> Unit) : RightSideButton()
}
