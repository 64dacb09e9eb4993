/*
 * Declares the contract for the assays list screen's view model, which adds one screen title to
 * the shared state and action handling.
 */
package co.dx365.dxcare.features.measurement.newTestList.domain

import co.dx365.dxcare.core.domain.BaseViewModel

/**
 * The assays of the lab-test requests returned for a patient.
 */
internal abstract class NewListAssaysViewModel : BaseViewModel<State, Action>() {
    /**
     * Read once by the fragment when its view is created to set the toolbar title.
     */
    abstract val title: String
}
