/*
 * Binds the shared view-model base to Credential's state and action types.
 */
package co.dx365.dxcare.feature.networks.password.domain

import co.dx365.dxcare.core.domain.BaseViewModel

abstract class CredentialViewModel : BaseViewModel<Credential.State, Credential.Action>()
