/*
 * Accepts log events without suspending and saves them one at a time on a background coroutine.
 * logEvent puts each event-timestamp pair into a shared flow, and the collector launched at
 * construction passes each pair to saveLogUseCase. Save failures go to logsReporter instead of
 * propagating.
 */
package co.dx365.dxcare.libs.logs.dx.domain

import co.dx365.dxcare.libs.logs.dx.data.database.usecases.SaveLogUseCase
import java.time.ZonedDateTime
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect

/**
 * The collector runs in GlobalScope, so no owning scope cancels it; by default it runs on its own
 * single thread.
 */
@OptIn(DelicateCoroutinesApi::class)
internal class DxLoggerImpl(
    dispatcher: CoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
    logsReporter: DxLoggerLogsReporter,
    private val saveLogUseCase: SaveLogUseCase,
) : DxLogger {
    /**
     * Failures that escape the collecting coroutine reach this handler and are reported instead of
     * crashing.
     */
    private val coroutineContext: CoroutineContext =
        dispatcher +
        CoroutineExceptionHandler { _, exception ->
            logsReporter.logError(
                tag = "DxLoggerImpl",
                cause = exception,
            )
        }
    /**
     * An extra buffer of Int.MAX_VALUE means tryEmit does not fail for lack of space while saves
     * lag behind.
     */
    private val eventSink: MutableSharedFlow<Pair<DxLogEvent, ZonedDateTime>> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = Int.MAX_VALUE,
        )

    init {
        // Persist emitted events one by one on the logger's own context
        GlobalScope.launch(coroutineContext) {
            eventSink.collect { (event, instant) ->
                try {
                    saveLogUseCase.saveLog(event, instant)
                } catch (e: CancellationException) {
                    // Rethrown so that cancellation ends collection instead of being reported as a
                    // save error.
                    throw e
                } catch (e: Exception) {
                    logsReporter.logError(
                        tag = "DxLoggerImpl",
                        cause = e,
                    )
                }
            }
        }
    }

    override fun logEvent(
        event: DxLogEvent,
        timestamp: ZonedDateTime,
    ) {
        // tryEmit does not suspend, so logEvent can be called from code that is not in a
        // coroutine.
        eventSink.tryEmit(event to timestamp)
    }
}
