/*
 * Defines assay list items whose id is their hashCode, so NewAssay items with equal fields share
 * an id.
 */
package co.dx365.dxcare.features.measurement.newTestList.domain

import co.dx365.dxcare.core.domain.ListItem

internal sealed class NewListAssaysListItem : ListItem {

    override val id: String
        get() = this.hashCode().toString()

    data class NewAssay(
        val testName: String,
        val patientId: String,
    ) : NewListAssaysListItem()
}
