/*
 * A contract that exposes CredentialResult values as a flow for the receiving side.
 */
package co.dx365.dxcare.feature.networks.domain

import kotlinx.coroutines.flow.Flow

/**
 * Receives what the password screen sends back to the networks screen.
 */
interface CredentialTubeReceiver {
    val result: Flow<CredentialResult>
}
