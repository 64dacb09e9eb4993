/*
 * Sets a view's transition name and, on each click, passes the view paired with that name as a
 * shared element.
 */
package co.dx365.dxcore.ui.transitions

import android.view.View
import co.dx365.dxcare.navigation.api.transition.SharedElement

fun View.setOnClickListenerWithTransition(
    transitionName: String,
    onClickListener: (sharedElement: SharedElement) -> Unit
) {
    this.transitionName = transitionName
    this.setOnClickListener {
        onClickListener(SharedElement(this, transitionName))
    }
}
