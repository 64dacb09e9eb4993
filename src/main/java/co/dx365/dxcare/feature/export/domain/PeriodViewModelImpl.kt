/*
 * Implements the period screen. The constructor strings become an ExportFiles once, and each user
 * action is then handled in order on the view-model scope. Export shares the spreadsheet URI and
 * reports failures through a signal, while back is passed to navigation. State is folded through
 * scan but always comes back unchanged.
 */
package co.dx365.dxcare.feature.export.domain

import android.net.Uri
import androidx.lifecycle.viewModelScope
import co.dx365.dxcare.core.domain.usecases.ShareFileUseCase
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.exhaustive
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan

class PeriodViewModelImpl(
  private val shareFile: ShareFileUseCase,
  private val navigation: Navigation,
  private val comment: String,
  private val htmlUriString: String,
  private val xlsUriString: String,
) : PeriodViewModel() {

  private val exportFiles: ExportFiles = parseExportResult()

  override val mutableStateFlow = MutableStateFlow(
    State(
      exportFiles = exportFiles
    )
  )

  init {
    // scan starts from the initial state and handles actions one at a time, so a later action
    // waits until the current branch returns.
    actionFlow
      .scan(mutableStateFlow.value) { state, action ->
        when (action) {
          Action.ByUser.OnExportClicked -> {
            val outcome: Outcome<Unit> = shareFile(
              uri = state.exportFiles.xlsUri,
              mimeTypes = "application/xlsx;application/xls;*/*",
              comment = state.exportFiles.comment
            )
            // A cancelled share is not treated as an error. Any other failure is logged with the
            // URI and its cause, and the UI then gets a GeneralErrorSignal.
            if (outcome is Failure && outcome.error !is CancellationException) {
              val message = "Failed to share file with uri ${state.exportFiles.xlsUri}"
              appLogger.logEvent(
                PeriodViewModelImpl::class.java.name,
                UnclassifiedEvent.Error("APP_ERROR", message, Exception(message, outcome.error))
              )
              dispatchSignal(GeneralErrorSignal())
            } else Unit
          }

          Action.ByUser.OnBackClicked -> navigation.goBack()
        }.exhaustive
        // Every branch returns the incoming state, so the flow writes the same value back.
        state
      }
      .onEach { mutableStateFlow.value = it }
      .launchIn(viewModelScope)
  }

  private fun parseExportResult() = ExportFiles(
    comment = comment,
    htmlUri = Uri.parse(htmlUriString),
    xlsUri = Uri.parse(xlsUriString)
  )
}
