/*
 * Holds the helpers that MainNavigationHandler shares: the fallback transition, the mapping from
 * each Screen to its fragment id, and the conversion of a shared element into a container
 * transform.
 */
@file:JvmName("MainNavigationHandlerKt")

package co.dx365.dxcare.navigation.impl.ui

import androidx.annotation.IdRes
import co.dx365.dxcare.navigation.api.Screen
import co.dx365.dxcare.navigation.api.transition.SharedElement
import co.dx365.dxcare.navigation.impl.R
import co.dx365.dxcore.ui.transitions.ScreenTransition
import co.dx365.dxcore.utils.exhaustive
import java.lang.ref.WeakReference

/**
 * Used when navigate receives no transition, and always for the measurement screen.
 */
internal val defaultTransition = ScreenTransition.FadeThrough

/**
 * Gives the fragment id used by BackTo pops and by navigate's consistency check, so a Screen
 * mapped to the wrong id makes that check refuse valid steps. EXPORT_PREVIEW maps to
 * periodFragment.
 */
@IdRes
internal fun getDestinationId(screen: Screen): Int =
    when (screen) {
        Screen.DEVICES -> R.id.devicesFragment
        Screen.SETTINGS -> R.id.settingsFragment
        Screen.LICENSE_AGREEMENT -> R.id.licenseAgreementFragment
        Screen.FIRMWARE_UPDATE -> R.id.firmwareUpdateFragment
        Screen.NEW_MEASUREMENT -> R.id.newMeasurementFragment
        Screen.NEW_LIST_ASSAYS -> R.id.newListAssaysMeasurementFragment
        Screen.MEASUREMENT -> R.id.measurementFragment
        Screen.RESULT -> R.id.resultFragment
        Screen.MULTIASSAY_RESULT -> R.id.multiAssayResultFragment
        Screen.SETTINGS_IGLOO -> R.id.settingsIglooFragment
        Screen.ABOUT -> R.id.aboutFragment
        Screen.DEVICE_ID -> R.id.deviceIdFragment
        Screen.RELEASE_NOTES -> R.id.releaseNotesFragment
        Screen.NETWORKS -> R.id.networksFragment
        Screen.NETWORK_CREDENTIAL -> R.id.credentialFragment
        Screen.ONBOARDING -> R.id.onboardingFragment
        Screen.RESULTS -> R.id.resultsFragment
        Screen.EXPORT -> R.id.exportFragment
        Screen.EXPORT_PDF -> R.id.exportPdfFragment
        Screen.EXPORT_PREVIEW -> R.id.periodFragment
        Screen.RENAME_DEVICE -> R.id.renameDeviceFragment
    }.exhaustive

/**
 * Stores the view only through a WeakReference, so the transition does not keep it alive; navigate
 * later requires the shared view to be non-null.
 */
internal fun SharedElement.toScreenTransition(): ScreenTransition.ContainerTransform {
    return ScreenTransition.ContainerTransform(transitionName = transitionName).also {
        it.sharedViewReference = WeakReference(sharedView)
    }
}
