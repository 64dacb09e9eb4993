/*
 * Binds the base signalling view model to this screen's State, Action and Signal types.
 */
package co.dx365.dxcare.feature.settings.igloo.settings.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel

abstract class SettingsIglooViewModel : BaseSignallingViewModel<State, Action, Signal>()
