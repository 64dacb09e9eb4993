/*
 * A contract that exposes update status as a flow for observers to collect.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import kotlinx.coroutines.flow.Flow

interface UpdateStatusSource {
    val statusFlow: Flow<UpdateStatus>
}
