/*
 * Lists the inputs of a firmware update as one sealed hierarchy: caller commands, then download
 * and upload events and the finish and schedule events, with three of the events carrying the
 * silentErrors flag given to StartUpdate.
 */
package co.dx365.dxcare.feature.firmware_update.domain.interactors

import co.dx365.dxcare.feature.firmware_update.domain.usecases.DownloadStatus
import co.dx365.dxcare.feature.firmware_update.domain.usecases.UploadStatus
import java.io.File

/**
 * Command holds requests from callers, the others report download, upload and finish events.
 */
internal sealed class Action {
    sealed class Command : Action() {
        data class StartUpdate(val silentErrors: Boolean) : Command()

        object AbortUpdate : Command()
    }

    data class OnDownloadStatusUpdate(
        val silentErrors: Boolean,
        val status: DownloadStatus,
        val file: File
    ) : Action()

    /**
     * Unlike the other events this is not a data class, so two instances are equal only if they
     * are the same object, even with the same cause.
     */
    class OnDownloadFailed(
        val silentErrors: Boolean,
        val cause: Throwable
    ) : Action()

    data class OnUploadStatusUpdate(val status: UploadStatus) : Action()

    data class OnUploadFailed(val silentErrors: Boolean) : Action()

    object OnUpdateFinished : Action()

    object OnUpdateScheduled : Action()
}
