/*
 * Configures a toolbar binding with a title, an optional back arrow and at most one right-side
 * menu button, OK or close, and reads or toggles the enabled state of the OK item. Setup removes
 * the menu item that was not requested, and later calls do not restore it. The menu click listener
 * routes either item to the chosen button's action.
 */
@file:JvmName("LayoutToolbarBindingExtKt")

package co.dx365.core.uikit.ext

import co.dx365.core.uikit.R
import co.dx365.core.uikit.databinding.LayoutToolbarBinding
import co.dx365.dxcore.utils.exhaustive
import com.google.android.material.appbar.MaterialToolbar

fun LayoutToolbarBinding.setUp(title: String, onBackClick: (() -> Unit)?, rightSideButton: RightSideButton?) {
    toolbarTitle.text = title
    root.setUpLeftNavigation(onBackClick)
    root.setUpRightNavigation(rightSideButton)
}

/**
 * Once menu_ok has been removed, findItem returns null, so these two functions need the Ok button
 * to have been set up.
 */
fun LayoutToolbarBinding.isOkButtonEnabled(): Boolean = toolbar.menu.findItem(R.id.menu_ok).isEnabled

fun LayoutToolbarBinding.setOkButtonEnabled(value: Boolean) {
    toolbar.menu.findItem(R.id.menu_ok).isEnabled = value
}

private fun MaterialToolbar.setUpLeftNavigation(clickListener: (() -> Unit)?) {
    when (clickListener) {
        // A null listener removes the back arrow entirely.
        null -> navigationIcon = null
        else -> {
            this.setNavigationIcon(R.drawable.ic_navigation_back)
            setNavigationOnClickListener { clickListener() }
        }
    }
}

private fun MaterialToolbar.setUpRightNavigation(rightSideButton: RightSideButton?) {
    // Keep only the menu item that matches the requested button
    when (rightSideButton) {
        is RightSideButton.Close -> menu.removeItem(R.id.menu_ok)
        is RightSideButton.Ok -> menu.removeItem(R.id.menu_close)
        null -> {
            menu.clear()
            return
        }
    }.exhaustive

    setOnMenuItemClickListener { item ->
        when (item.itemId) {
            // The null case already returned, so rightSideButton is smart-cast to non-null here.
            R.id.menu_ok, R.id.menu_close -> rightSideButton.clickListener.invoke()
            else -> return@setOnMenuItemClickListener false
        }
        return@setOnMenuItemClickListener true
    }
}
