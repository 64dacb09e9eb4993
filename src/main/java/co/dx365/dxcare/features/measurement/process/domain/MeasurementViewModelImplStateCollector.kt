/*
 * Copies each State emitted into it onto the view model's mutableStateFlow, so that flow always
 * holds the latest value.
 */
package co.dx365.dxcare.features.measurement.process.domain

import kotlinx.coroutines.flow.FlowCollector

private class MeasurementViewModelImplStateCollector(
    private val viewModel: MeasurementViewModelImpl,
) : FlowCollector<State> {

    override suspend fun emit(value: State) {
        viewModel.mutableStateFlow.value = value
    }
}
