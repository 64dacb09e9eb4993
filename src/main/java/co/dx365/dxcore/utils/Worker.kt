/*
 * Gives subclasses a coroutine scope on the main thread whose children share one supervisor job,
 * so one failing child does not cancel its siblings. Uncaught failures go to onErrorJob, which
 * logs them and can be overridden.
 */
package co.dx365.dxcore.utils

import co.dx365.dxcare.libs.logs.api.appLogger
import co.dx365.dxcare.libs.logs.api.events.UnclassifiedEvent

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

open class Worker : CoroutineScope {

    private val errorHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onErrorJob(exception)
        }
    }

    open fun onErrorJob(e: Throwable) {
        appLogger.logEvent(
            Worker::class.java.name,
            UnclassifiedEvent.Error(
                "APP_ERROR",
                "Worker caught an error",
                Exception("Worker caught an error", e)
            )
        )
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + superJob + errorHandler

    /**
     * The new scope reuses the same job, so destroy and cancelChildren also stop coroutines
     * started through it.
     */
    fun getScope(): CoroutineScope {
        return CoroutineScope(coroutineContext)
    }

    private val superJob = SupervisorJob()

    /**
     * Cancels the job itself, so coroutines launched afterwards start out cancelled, unlike after
     * cancelChildren.
     */
    open fun destroy() {
        superJob.cancel()
    }

    open fun cancelChildren() {
        superJob.cancelChildren()
    }
}
