/*
 * Fixes the base view model to this feature's State, Action and Signal types.
 */
package co.dx365.dxcare.feature.firmware_update.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel

abstract class FirmwareUpdateViewModel: BaseSignallingViewModel<State, Action, Signal>()
