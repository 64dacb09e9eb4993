/*
 * Translates navigation commands into calls on one NavController. Back commands pop the back
 * stack. Forward commands pick a navigation-graph action id and a screen transition for the
 * requested destination. Every forward step goes through navigate, which packs the transition and
 * the destination into the arguments bundle and adds shared-element extras only for container
 * transforms. Before navigating it checks that the chosen action, taken from the current screen,
 * really leads to the destination's fragment, and it logs an error instead of navigating when the
 * check fails. Going to the results screen also rewrites the graph's start destination, which
 * changes where a later back-to-main command stops.
 */
package co.dx365.dxcare.navigation.impl.ui

import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigator
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Destination
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcare.navigation.impl.R
import co.dx365.dxcare.navigation.impl.domain.NavigationCommand
import co.dx365.dxcore.ui.transitions.ScreenTransition
import co.dx365.dxcore.utils.exhaustive

/**
 * Holds no state of its own: every command reads or changes the controller's current destination,
 * back stack or graph, so the outcome depends on which screen is showing when the command arrives.
 */
class MainNavigationHandler(
    private val navigationController: NavController
) {
    /**
     * Dispatches each command kind to one handler; BackTo first resolves its Screen to a fragment
     * id through getDestinationId.
     */
    fun handle(navigationCommand: NavigationCommand) = when (navigationCommand) {
        is NavigationCommand.StepBack -> {
            handleBack()
        }
        is NavigationCommand.BackToMainScreen -> {
            handleBackToMainScreen()
        }
        is NavigationCommand.BackTo -> {
            handleBackTo(getDestinationId(navigationCommand.screen))
        }
        is NavigationCommand.ForwardTo -> {
            handleForwardTo(
                navigationCommand.destination,
                navigationCommand.sharedElement
            )
        }
    }.exhaustive

    /**
     * Pops only the top entry; the Boolean result of popBackStack is discarded, so a pop with
     * nothing to pop has no visible effect.
     */
    private fun handleBack() {
        navigationController.popBackStack()
    }

    /**
     * Pops everything above the graph's start destination and keeps that destination, since
     * inclusive is false. The ResultsScreen branch can change the start destination, so after that
     * navigation this returns to the results fragment.
     */
    private fun handleBackToMainScreen() {
        navigationController.popBackStack(
            navigationController.graph.startDestination,
            false
        )
    }

    /**
     * Keeps the target entry on top because inclusive is false; if the id is not on the back stack
     * nothing is popped and the false result is dropped.
     */
    private fun handleBackTo(@IdRes destinationId: Int) {
        navigationController.popBackStack(
            destinationId,
            false
        )
    }

    /**
     * Chooses an action id and a transition for each destination. Destinations reachable from
     * several screens look at the current destination to pick the action, and navigate's
     * consistency check catches a pick that does not fit the current screen.
     */
    private fun handleForwardTo(destination: Destination, transitionData: SharedElement?) =
        when (destination) {
            Destination.OnboardingScreen ->
                navigate(
                    navigationController,
                    R.id.action_onboardingFragment,
                    destination,
                    transitionData?.toScreenTransition()
                )
            Destination.ResultsScreen -> {
                // Must run before navigate so the results fragment becomes the graph's start; from
                // then on BackToMainScreen stops here rather than at the graph's original start.
                navigationController.graph.setStartDestination(R.id.resultsFragment)
                navigate(
                    navigationController,
                    R.id.action_resultsFragment,
                    destination,
                    transitionData?.toScreenTransition()
                )
            }
            is Destination.DevicesScreen -> {
                // The mode decides both action and animation: the new-measurement flow reuses the
                // caller's shared element, while device settings always slides and ignores
                // transitionData.
                val (destinationId, animation) =
                    when (destination.mode) {
                        Destination.DevicesScreen.OperationMode.NEW_MEASUREMENT ->
                            R.id.action_resultsFragment_to_devicesFragment to transitionData?.toScreenTransition()
                        Destination.DevicesScreen.OperationMode.DEVICE_SETTINGS ->
                            R.id.action_settingsFragment_to_devicesFragment to ScreenTransition.Slide
                    }.exhaustive
                navigate(
                    navigationController,
                    destinationId,
                    destination,
                    animation
                )
            }
            is Destination.SettingsScreen ->
                navigate(
                    navigationController,
                    R.id.action_resultsFragment_to_settingsFragment,
                    destination,
                    ScreenTransition.SharedAxisZ
                )
            is Destination.LicenseAgreementScreen ->
                navigate(
                    navigationController,
                    R.id.action_settingsFragment_to_licenseAgreementFragment,
                    destination,
                    ScreenTransition.Slide
                )
            is Destination.FirmwareUpdateScreen ->
                navigate(
                    navigationController,
                    R.id.action_settingsIglooFragment_to_firmwareUpdateFragment,
                    destination,
                    ScreenTransition.Slide
                )
            is Destination.NewMeasurementScreen ->
                navigate(
                    navigationController,
                    R.id.action_resultsFragment_to_newMeasurementFragment,
                    destination,
                    transitionData?.toScreenTransition()
                )
            is Destination.NewListAssaysScreen ->
                navigate(
                    navigationController,
                    R.id.action_newMeasurementFragment_to_newListAssaysMeasurementFragment,
                    destination,
                    transitionData?.toScreenTransition()
                )
            is Destination.MeasurementScreen -> {
                // From the results screen its direct action is used; from any other screen the
                // new-measurement action is assumed. This branch always uses defaultTransition and
                // ignores transitionData.
                val actionDestinationId =
                    if (navigationController.currentDestination?.id == R.id.resultsFragment) {
                        R.id.action_resultsFragment_to_measurementFragment
                    } else {
                        R.id.action_newMeasurementFragment_to_measurementFragment
                    }
                navigate(
                    navigationController,
                    actionDestinationId,
                    destination,
                    defaultTransition
                )
            }
            is Destination.MultiAssayScreen -> {
                // Any screen other than results is assumed to be the measurement screen; if that
                // action is missing there, navigate logs instead of navigating.
                val actionDestinationId =
                    if (navigationController.currentDestination?.id == R.id.resultsFragment) {
                        R.id.action_resultsFragment_to_multiAssayFragment
                    } else {
                        R.id.action_measurementFragment_to_multiAssayResultFragment
                    }
                navigate(
                    navigationController,
                    actionDestinationId,
                    destination,
                    transitionData?.toScreenTransition()
                )
            }
            is Destination.ResultScreen -> {
                // Any screen other than results is assumed to be the multi-assay result screen.
                val actionDestinationId =
                    if (navigationController.currentDestination?.id == R.id.resultsFragment) {
                        R.id.action_resultsFragment_to_resultFragment
                    } else {
                        R.id.action_multiAssayResultFragment_to_resultFragment
                    }
                navigate(
                    navigationController,
                    actionDestinationId,
                    destination,
                    transitionData?.toScreenTransition()
                )
            }
            is Destination.SettingIglooScreen -> navigate(
                navigationController,
                R.id.action_devicesFragment_to_settingsIglooFragment,
                destination,
                ScreenTransition.Slide
            )
            is Destination.AboutScreen -> navigate(
                navigationController,
                R.id.action_settingsIglooFragment_to_aboutFragment,
                destination,
                ScreenTransition.Slide
            )
            is Destination.DeviceIdScreen -> navigate(
                navigationController,
                R.id.action_aboutFragment_to_deviceIdFragment,
                destination,
                ScreenTransition.Slide
            )
            Destination.NetworksScreen -> navigate(
                navigationController,
                R.id.action_settingsIglooFragment_to_networksFragment,
                destination,
                ScreenTransition.Slide
            )
            is Destination.NetworkCredentialScreen ->
                navigate(
                    navigationController,
                    R.id.action_networksFragment_to_credentialFragment,
                    destination,
                    transitionData?.toScreenTransition()
                )
            is Destination.ReleaseNotesScreen ->
                navigate(
                    navigationController,
                    R.id.action_open_releaseNotesFragment,
                    destination,
                    transitionData?.toScreenTransition()
                )
            Destination.ExportScreen ->
                navigate(
                    navigationController,
                    R.id.action_resultsFragment_to_exportFragment,
                    destination,
                    ScreenTransition.SharedAxisZ
                )
            is Destination.ExportPdfScreen -> {
                // Example: on measurementFragment this picks
                // action_measurementFragment_to_exportPdfFragment; on any other screen the result
                // screen's action is assumed.
                val actionDestinationId =
                    if (navigationController.currentDestination?.id == R.id.measurementFragment) {
                        R.id.action_measurementFragment_to_exportPdfFragment
                    } else {
                        R.id.action_resultFragment_to_exportPdfFragment
                    }

                navigate(
                    navigationController,
                    actionDestinationId,
                    destination,
                    transitionData?.toScreenTransition()
                )
            }
            is Destination.ExportPreviewScreen -> {
                navigate(
                    navigationController,
                    R.id.action_exportFragment_to_periodFragment,
                    destination,
                    transitionData?.toScreenTransition()
                )
            }
            is Destination.RenameDeviceScreen -> {
                navigate(
                    navigationController,
                    R.id.action_settingsIglooFragment_to_renameDeviceFragment,
                    destination,
                    ScreenTransition.Fade
                )
            }
        }.exhaustive

    /**
     * Performs one forward step with the given action id, or only logs when that action does not
     * lead from the current screen to the destination's fragment.
     */
    private fun navigate(
        navController: NavController,
        @IdRes actionDestinationId: Int,
        destination: Destination,
        screenTransition: ScreenTransition?,
    ) {
        // Only a container transform carries a shared view; requireNotNull throws
        // IllegalArgumentException if that view is null here. All other transitions navigate
        // without extras.
        val extras = when (screenTransition) {
            is ScreenTransition.ContainerTransform -> {
                FragmentNavigator.Extras.Builder()
                    .addSharedElement(requireNotNull(screenTransition.sharedView), screenTransition.transitionName)
                    .build()
            }
            else -> {
                null
            }
        }

        // A null transition is replaced by defaultTransition, so the receiving screen always finds
        // a value under SCREEN_TRANSITION_KEY.
        val params = bundleOf(
            "SCREEN_TRANSITION_KEY" to (screenTransition ?: defaultTransition),
            "DESTINATION_KEY" to destination
        )
        // Example: requesting ResultScreen from multiAssayResultFragment looks up
        // action_multiAssayResultFragment_to_resultFragment and compares its target with the id
        // for destination.screen. If the current destination lacks that action, getAction returns
        // null, the comparison is false and nothing is navigated. With no current destination the
        // check passes.
        val originDestination = navController.currentDestination
        // The action must lead from the current screen to the requested one; otherwise the state is stale
        val destinationExists =
            originDestination?.let {
                it.getAction(actionDestinationId)?.destinationId == getDestinationId(
                    destination.screen
                )
            }
                ?: true

        if (destinationExists) {
            // Null NavOptions leaves only the options defined on the graph action itself.
            navController.navigate(actionDestinationId, params, null, extras)
        } else {
            // The dropped step is reported through appLogger under the NavController class name,
            // with an Exception carrying the same message.
            val errorMessage =
                "Inconsistent state! Attempt to navigate to $destination from $originDestination (action ID: $actionDestinationId). Are you tapping too fast?"
            appLogger.logEvent(
                NavController::class.java.name,
                UnclassifiedEvent.Error(
                    "APP_ERROR",
                    errorMessage,
                    Exception(errorMessage, null)
                )
            )
        }
    }
}
