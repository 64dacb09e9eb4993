/*
 * Screen states: Loading carries nothing, and ListShown carries the assay items.
 */
package co.dx365.dxcare.features.measurement.newTestList.domain

internal sealed class State {
    object Loading : State()
    data class ListShown(
        val assays: List<NewListAssaysListItem>
    ) : State()
}
