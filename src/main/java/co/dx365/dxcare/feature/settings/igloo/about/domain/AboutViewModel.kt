/*
 * Fixes the base view model's state and action types to the About contract.
 */
package co.dx365.dxcare.feature.settings.igloo.about.domain

import co.dx365.dxcare.core.domain.BaseViewModel

abstract class AboutViewModel : BaseViewModel<About.State, About.Action>()
