/*
 * Fixes the devices screen's State, Action and Signal types on the signalling base.
 */
package co.dx365.dxcare.feature.devices.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel

abstract class DevicesViewModel : BaseSignallingViewModel<State, Action, Signal>()
