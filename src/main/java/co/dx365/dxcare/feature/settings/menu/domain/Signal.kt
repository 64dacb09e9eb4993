/*
 * One-shot outputs to the settings screen. The only kind asks the screen to open a URL.
 */
package co.dx365.dxcare.feature.settings.menu.domain

sealed class Signal {
    data class OpenExternalLink(val link: String) : Signal()
}
