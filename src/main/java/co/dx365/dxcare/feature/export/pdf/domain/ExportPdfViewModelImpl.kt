/*
 * Drives the PDF export screen by folding each action with scan into a state published on
 * mutableStateFlow, starting from Loading. Showing the UI with a new locale starts PDF creation in
 * a coroutine. That coroutine reports back by sending OnPdfCreated or OnFailedToCreatePdf through
 * the same action flow. Only OnPdfCreated yields a new state, Preview; every other action runs a
 * side effect such as navigation, sharing or an error signal, and keeps the current state.
 */
package co.dx365.dxcare.feature.export.pdf.domain

import androidx.lifecycle.viewModelScope

import co.dx365.dxcare.core.data.measurement.MeasurementResult
import co.dx365.dxcare.core.domain.usecases.ShareFileUseCase
import co.dx365.dxcare.feature.export.pdf.domain.usecases.CreatePdfUseCase
import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent
import co.dx365.dxcare.navigation.api.Navigation
import co.dx365.dxcore.utils.onError
import co.dx365.dxcore.utils.onSuccess

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ExportPdfViewModelImpl(
    private val navigation: Navigation,
    private val createPdf: CreatePdfUseCase,
    private val measurementResult: MeasurementResult,
    private val shareFile: ShareFileUseCase,
) : ExportPdfViewModel() {

    /**
     * Seed for scan, read once in init, so the fold always starts from Loading.
     */
    override val mutableStateFlow =
        MutableStateFlow<State>(
            State.Loading,
        )

    /**
     * Kept so that a newer creation request can cancel one still running.
     */
    private var createPdfJob: Job? = null

    init {
        // current locale in order to create a pdf only when locale is changed
        var locale: Locale? = null

        actionFlow
            .scan(mutableStateFlow.value) { state, action ->
                when (action) {
                    is Action.ByUi.OnUiShown -> {
                        // Example: the first OnUiShown with English sees null, so a PDF is built;
                        // a repeat with English is skipped; switching to German builds again.
                        if (locale != action.locale) {
                            locale = action.locale
                            createPdf()
                        }
                        return@scan state
                    }

                    Action.ByUi.OnBackClicked -> {
                        navigation.goBack()
                        return@scan state
                    }

                    Action.ByUi.OnExportClicked -> {
                        // Export is only valid once a Preview exists; in Loading this throws
                        // IllegalArgumentException.
                        require(state is State.Preview)
                        shareFile(
                            uri = state.pdfUri,
                            mimeTypes = "application/pdf",
                        ).onError { throwable ->
                            if (throwable !is CancellationException) {
                                // A cancelled share is ignored; any other failure is logged and
                                // surfaced as a generic error signal.
                                val message = "Failed to share PDf file by uri: ${state.pdfUri}"
                                appLogger.logEvent(
                                    ExportPdfViewModelImpl::class.java.name,
                                    UnclassifiedEvent.Error("APP_ERROR", message, Exception(message, null)),
                                )
                                dispatchSignal(Signal.ShowGenericError)
                            }
                        }
                        return@scan state
                    }

                    is Action.OnPdfCreated -> {
                        // Only branch that changes state; each new PDF replaces Loading or the
                        // previous preview.
                        State.Preview(
                            pdfUri = action.pdf.pdfUri,
                            pdfBitmap = action.pdf.pdfBitmap,
                        )
                    }

                    Action.OnFailedToCreatePdf -> {
                        dispatchSignal(Signal.ShowGenericError)
                        return@scan state
                    }
                }
            }
            .onEach {
                // Every folded value is pushed, including unchanged ones; StateFlow skips values
                // equal to the current one.
                mutableStateFlow.value = it
            }
            .launchIn(viewModelScope)
    }

    private fun createPdf() {
        // Cancelling the older job keeps a result built for an earlier locale from overwriting a
        // newer one.
        createPdfJob?.cancel()
        createPdfJob =
            viewModelScope.launch {
                // The result goes back through sendAction rather than being written to state here,
                // so all state changes stay inside scan.
                val outcome = createPdf(measurementResult)
                // drop the result when this job was cancelled meanwhile
                if (!isActive) return@launch
                outcome.onSuccess {
                    sendAction(
                        Action.OnPdfCreated(
                            pdf = it,
                        ),
                    )
                }.onError { throwable ->
                    if (throwable !is CancellationException) {
                        // Cancellation is not treated as a failure; other errors are logged with
                        // their cause and turned into OnFailedToCreatePdf.
                        appLogger.logEvent(
                            CoroutineScope::class.java.name,
                            UnclassifiedEvent.Error(
                                "APP_ERROR",
                                "Failed to create pdf",
                                Exception("Failed to create pdf", throwable),
                            ),
                        )
                        sendAction(Action.OnFailedToCreatePdf)
                    }
                }
            }
    }
}
