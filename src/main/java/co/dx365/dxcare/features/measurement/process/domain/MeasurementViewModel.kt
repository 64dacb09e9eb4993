/*
 * Abstract base that binds BaseSignallingViewModel to this package's State, Action and Signal
 * types.
 */
package co.dx365.dxcare.features.measurement.process.domain

import co.dx365.dxcare.core.domain.BaseSignallingViewModel

abstract class MeasurementViewModel :
    BaseSignallingViewModel<State, Action, Signal>()
