/*
 * Queues result events in memory and saves them in the background. resultEvent writes the
 * configured application id into the caller's event object and hands it to a shared flow without
 * blocking. A coroutine started at construction collects that flow and passes each event to
 * SaveResultUseCase in arrival order. With the default single-thread dispatcher, saves run one at
 * a time.
 */
package co.dx365.dxcare.libs.results.upload.domain

import co.dx365.dxcare.core.domain.ApplicationId
import co.dx365.dxcare.libs.results.upload.data.database.usecases.SaveResultUseCase

import java.time.ZonedDateTime
import java.util.concurrent.Executors

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class DxResultsUploadImpl(
    dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
    private val saveResultUseCase: SaveResultUseCase,
    private val applicationId: ApplicationId
) : DxResultsUpload {
    // Failures while saving are silently ignored.
    private val coroutineContext = dispatcher + CoroutineExceptionHandler { _, _ -> }
    /**
     * The very large extra buffer lets tryEmit succeed rather than drop events when saving falls
     * behind.
     */
    private val eventSink: MutableSharedFlow<Pair<DxResultUploadEvent, ZonedDateTime>> = MutableSharedFlow(
        extraBufferCapacity = Int.MAX_VALUE
    )

    init {
        GlobalScope.launch(coroutineContext) {
            eventSink.collect {
                try {
                    saveResultUseCase.saveResult(it.first)
                } catch (e: CancellationException) {
                    // This is rethrown so that cancelling the collector still stops it, rather
                    // than being swallowed by the catch below.
                    throw e
                } catch (e: Exception) {
                    // Keep collecting later events.
                }
            }
        }
    }

    override fun resultEvent(event: DxResultUploadEvent, timestamp: ZonedDateTime) {
        event.applicationId = applicationId.id
        eventSink.tryEmit(event to timestamp)
    }
}
