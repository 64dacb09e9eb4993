/*
 * An empty abstract class that binds BaseViewModel's two type arguments to State and Action.
 */
package co.dx365.dxcare.feature.onboarding.domain

import co.dx365.dxcare.core.domain.BaseViewModel

abstract class OnboardingViewModel : BaseViewModel<State, Action>() {
}
