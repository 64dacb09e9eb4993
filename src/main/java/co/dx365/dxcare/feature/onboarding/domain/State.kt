/*
 * Holds the terms texts for the screen, keyed by locale.
 */
package co.dx365.dxcare.feature.onboarding.domain

import java.util.Locale

data class State(
    val agreements: Map<Locale, String>,
)
