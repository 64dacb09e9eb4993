/*
 * Draws the firmware update screen from two sources of state. The first render picks one of three
 * layouts (up to date, update available or running, restarting device) and sets the visibility of
 * every section and whether the screen stays on. In the update layout, the nested UpdateState
 * picks the progress value, the step text and which single action button is shown. The second
 * render controls only the auto-update group, which the first render also sets in the up-to-date
 * and restarting cases, so whichever call runs last decides it. File sizes go through a helper
 * that strips invisible characters.
 */
package co.dx365.dxcare.feature.firmware_update.ui

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.format.Formatter
import android.text.style.ForegroundColorSpan
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import co.dx365.dxcare.feature.firmware_update.R
import co.dx365.dxcare.feature.firmware_update.databinding.FragmentFirmwareUpdateBinding
import co.dx365.dxcare.feature.firmware_update.domain.AutoUpdateState
import co.dx365.dxcare.feature.firmware_update.domain.FirmwareUpdateState
import co.dx365.dxcare.feature.firmware_update.domain.interactors.UpdateState
import co.dx365.dxcore.utils.exhaustive
import io.noties.markwon.Markwon

/**
 * The version text is built by joining strings with "\n", which this lint check would otherwise
 * flag.
 */
@SuppressLint("SetTextI18n")
internal fun FragmentFirmwareUpdateBinding.render(firmwareUpdateState: FirmwareUpdateState, isAutoUpdateAvailable: Boolean) {
    // The when is used as an expression, so every case of the state must be handled.
    return when (firmwareUpdateState) {
        is FirmwareUpdateState.FirmwareUpToDate -> {
            // Animates the visibility changes below within the screen container.
            TransitionManager.beginDelayedTransition(screenContainer)
            currentVersion.apply {
                isVisible = true
                text = resources.getString(
                    R.string.firmware_update_label_current_version,
                    firmwareUpdateState.currentVersion,
                ) + "\n" + resources.getString(
                    R.string.firmware_update_label_firmware_up_to_date,
                )
            }

            firmwareVersionName.isVisible = false
            firmwareSize.isVisible = false
            progressIndicator.isVisible = false
            firmwareUpdateStep.isVisible = false
            releaseNotes.isVisible = false
            firmwareCtaContainer.isVisible = false
            // The auto-update section and its divider appear only when auto-update is available.
            autoUpdateGroup.isVisible = isAutoUpdateAvailable
            divider2.root.isVisible = isAutoUpdateAvailable
            restartGroup.isVisible = false
            root.keepScreenOn = false
        }
        is FirmwareUpdateState.FirmwareUpdate -> {
            // No transition starts here on every call; one starts only when the progress bar's
            // visibility changes.
            currentVersion.isVisible = false

            firmwareVersionName.apply {
                isVisible = true
                // Reuses the current-version string, filled with the new version number.
                text = resources.getString(
                    R.string.firmware_update_label_current_version,
                    firmwareUpdateState.newVersion,
                )
                // Sets a checkmark in the end (third) drawable slot only when ReadyToApply; 0
                // clears the slot in other states.
                setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    if (firmwareUpdateState.updateState == UpdateState.ReadyToApply) {
                        R.drawable.ic_checkmark
                    } else 0,
                    0,
                )
            }

            firmwareSize.apply {
                // The size is hidden once the update is ready to apply.
                isVisible = firmwareUpdateState.updateState != UpdateState.ReadyToApply
                text = firmwareUpdateState.sizeBytes.formatFileSize(context)
            }

            // Idle and ReadyToApply hide the bar, StartingDownloading shows it at 0, and
            // Downloading or Uploading pass their own progress value.
            val (showProgress, progress) = when (firmwareUpdateState.updateState) {
                UpdateState.Idle, UpdateState.ReadyToApply -> false to 0
                is UpdateState.StartingDownloading -> true to 0
                is UpdateState.Downloading -> true to firmwareUpdateState.updateState.downloadProgress
                is UpdateState.Uploading -> true to firmwareUpdateState.updateState.uploadProgress
            }
            // A transition starts only when the bar appears or disappears, so progress ticks do
            // not re-animate the layout; the version name is excluded from that transition.
            if (progressIndicator.isVisible != showProgress) {
                TransitionManager.beginDelayedTransition(
                    screenContainer,
                    AutoTransition().excludeTarget(firmwareVersionName, true),
                )
            }
            progressIndicator.isVisible = showProgress
            progressIndicator.progress = progress

            firmwareUpdateStep.apply {
                isVisible = true
                text = when (firmwareUpdateState.updateState) {
                    UpdateState.Idle, UpdateState.ReadyToApply -> {
                        context.getString(R.string.firmware_update_label_firmware_vendor)
                    }
                    is UpdateState.StartingDownloading -> {
                        context.getString(R.string.firmware_update_label_starting_downloading)
                    }
                    is UpdateState.Downloading -> {
                        val downloadedAmount =
                            firmwareUpdateState.updateState.downloadedBytes.formatFileSize(context)
                        val fullText =
                            resources.getString(
                                R.string.firmware_update_label_downloading,
                                downloadedAmount,
                            )
                        // Colors the last downloadedAmount.length characters, so the string
                        // resource must put the amount at the end. For example, a 20-character
                        // text with "1.2 MB" colors characters 14 to 20.
                        SpannableString(fullText).apply {
                            setSpan(
                                ForegroundColorSpan(
                                    resources.getColor(
                                        R.color.main,
                                        null,
                                    ),
                                ),
                                length - downloadedAmount.length,
                                length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                    }
                    is UpdateState.Uploading -> {
                        context.getString(R.string.firmware_update_label_installing_update)
                    }
                }
            }

            releaseNotes.apply {
                isVisible = true
                // Each render builds a new Markwon instance and parses the release notes again.
                text = Markwon.create(context).toMarkdown(
                    firmwareUpdateState.releaseNotes.value,
                )
            }

            // All three buttons are hidden first, then exactly one is shown for the current
            // UpdateState.
            firmwareCtaContainer.isVisible = true
            ctaUpdate.isVisible = false
            ctaAbort.isVisible = false
            ctaRestartAndInstall.isVisible = false

            when (firmwareUpdateState.updateState) {
                UpdateState.Idle -> ctaUpdate.isVisible = true
                UpdateState.StartingDownloading,
                is UpdateState.Downloading,
                is UpdateState.Uploading -> ctaAbort.isVisible = true
                UpdateState.ReadyToApply -> ctaRestartAndInstall.isVisible = true
            }

            divider2.root.isVisible = true
            restartGroup.isVisible = false
            // Keeps the screen on while an update is shown or running.
            root.keepScreenOn = true
        }
        // While the device restarts, every section is hidden except the restart group.
        FirmwareUpdateState.RestartingDevice -> {
            TransitionManager.beginDelayedTransition(screenContainer)
            currentVersion.isVisible = false
            firmwareVersionName.isVisible = false
            firmwareSize.isVisible = false
            progressIndicator.isVisible = false
            firmwareUpdateStep.isVisible = false
            releaseNotes.isVisible = false
            firmwareCtaContainer.isVisible = false
            divider2.root.isVisible = false
            autoUpdateGroup.isVisible = false
            restartGroup.isVisible = true
            root.keepScreenOn = true
        }
    }.exhaustive
}

/**
 * A null state hides the auto-update group. Otherwise the group is shown, and the switch's enabled
 * and checked flags are copied from the state. Each call starts a transition.
 */
internal fun FragmentFirmwareUpdateBinding.render(autoUpdateState: AutoUpdateState?) {
    TransitionManager.beginDelayedTransition(screenContainer)
    when {
        autoUpdateState == null -> {
            autoUpdateGroup.isGone = true
        }
        else -> {
            autoUpdateGroup.isVisible = true
            automaticUpdatesSwitch.isEnabled = autoUpdateState.isEnabled
            automaticUpdatesSwitch.isChecked = autoUpdateState.isChecked
        }
    }.exhaustive
}

// Drops invisible formatting characters (such as direction marks) from the formatted size.
private fun Long.formatFileSize(context: Context): String =
    Formatter.formatFileSize(context, this).filter { !Character.isIdentifierIgnorable(it) }
