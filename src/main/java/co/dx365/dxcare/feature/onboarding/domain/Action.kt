/*
 * The only onboarding action, sent when the user agrees.
 */
package co.dx365.dxcare.feature.onboarding.domain

sealed class Action {
    object OnUserAgreed : Action()
}
