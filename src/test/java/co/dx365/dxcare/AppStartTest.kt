/*
 * Drives the whole app from a cold start through the AppStart rule and checks which navigation
 * destination opens first: the terms screen on a first start, and the results once the terms were
 * agreed, either on the terms screen or beforehand with agreeToTerms.
 */
package co.dx365.dxcare

import co.dx365.dxcare.feature.onboarding.databinding.FragmentOnboardingBinding
import co.dx365.dxcare.navigation.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val start = AppStart()

    @Test
    fun `the first start shows the terms, and agreeing with the switch on opens results`() {
        assertTrue(start.app is DxCareApp)
        start.launch()
        assertEquals(R.id.onboardingFragment, start.currentDestination)
        val onboarding = FragmentOnboardingBinding.bind(start.currentFragment.requireView())
        assertTrue(onboarding.licenseTextView.text.contains("LICENSE AGREEMENT"))
        assertFalse(onboarding.continueButton.isEnabled)

        onboarding.agreeSwitch.isChecked = true
        assertTrue(onboarding.continueButton.isEnabled)
        onboarding.continueButton.performClick()
        // Idling lets the navigation started by the click run before the destination is read.
        start.idle()

        assertEquals(R.id.resultsFragment, start.currentDestination)
        // Restarting still lands on results, so the agreement outlives the activity.
        start.restart()
        assertEquals(R.id.resultsFragment, start.currentDestination)
    }

    @Test
    fun `a start after the terms were agreed opens results`() {
        start.agreeToTerms()
        start.launch()
        assertEquals(R.id.resultsFragment, start.currentDestination)
    }
}
