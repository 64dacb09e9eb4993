/*
 * Ties the signalling base view model to this screen's State, Action and Signal types.
 */
package co.dx365.dxcare.features.measurement.new_.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel

abstract class NewMeasurementViewModel :
    BaseSignallingViewModel<State, Action, Signal>()
