/*
 * Updates the toolbar to match a title state by setting the title text and showing or hiding the
 * back navigation icon, with the whole change fading over the toolbar root. Every branch sets both
 * the title and the icon, so nothing from an earlier state carries over.
 */
package co.dx365.dxcare.features.measurement.process.ui

import androidx.transition.Fade
import androidx.transition.TransitionManager
import co.dx365.core.uikit.databinding.LayoutToolbarBinding
import co.dx365.dxcare.features.measurement.R
import co.dx365.dxcare.features.measurement.process.domain.TitleState

fun LayoutToolbarBinding.render(state: TitleState) {
    // The fade must start before the title and icon change so the swap animates.
    TransitionManager.beginDelayedTransition(root, Fade())
    when (state) {
        is TitleState.Preparing -> {
            toolbarTitle.setText(R.string.title_measurement_preparing)
            if (state.canGoBack) {
                toolbar.setNavigationIcon(co.dx365.core.uikit.R.drawable.ic_navigation_back)
            } else {
                toolbar.navigationIcon = null
            }
        }
        is TitleState.Started -> {
            // Started shows the patient id as given, not a string resource, and never offers back
            // navigation.
            toolbarTitle.text = state.patientId
            toolbar.navigationIcon = null
        }
        is TitleState.Error -> {
            toolbarTitle.setText(R.string.title_measurement_error)
            toolbar.setNavigationIcon(co.dx365.core.uikit.R.drawable.ic_navigation_back)
        }
        TitleState.Empty -> {
            toolbarTitle.text = ""
            toolbar.navigationIcon = null
        }
    }
}
