/*
 * Defines the actions for the new test list screen. ByUser holds user events, and result clicks
 * and export carry a shared element through SharedElementAware delegation. OnResultsLoaded
 * delivers the loaded assay items.
 */
package co.dx365.dxcare.features.measurement.newTestList.domain

import co.dx365.dxcare.navigation.api.transition.SharedElementAware
import co.dx365.dxcare.navigation.api.transition.sharedElementInstance

internal sealed class Action {

    sealed class ByUser : Action() {
        data class OnResultClicked(
            val assayListItem: NewListAssaysListItem,
        ) : ByUser(), SharedElementAware by sharedElementInstance()

        object OnExportClicked : ByUser(), SharedElementAware by sharedElementInstance()
        object OnBackClicked : ByUser()
        object OnAndroidBackClicked : ByUser()
    }

    data class OnResultsLoaded(
        val assays: List<NewListAssaysListItem>,
    ) : Action()
}
