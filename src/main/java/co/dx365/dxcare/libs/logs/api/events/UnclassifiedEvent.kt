/*
 * Generic log events for messages with no dedicated event class, one subclass per severity from
 * FATAL down to TRACE. Each records the constructing thread's name. Fatal and Error take a
 * caller-supplied code and an errorDescription key. The rest use fixed codes and a description
 * key.
 */
package co.dx365.dxcare.libs.logs.api.events

import co.dx365.dxcare.libs.logs.api.logger.Logger

sealed class UnclassifiedEvent : Logger.LoggableEvent {
  abstract val message: String

  /**
   * Kept on the event but not put into attributes. Info, Debug and Trace default it to null.
   */
  abstract val cause: Throwable?

  protected val threadName: String = Thread.currentThread().name

  // Computed on access: message is only set once the subclass is constructed.
  override val attributes: Map<String, String>
    get() = mapOf("description" to message, "threadName" to threadName)

  class Fatal(errorCode: String, override val message: String, override val cause: Throwable?) :
    UnclassifiedEvent() {
    override val eventCode = errorCode
    override val severity = Logger.Severity.FATAL
    // Stored eagerly. message is a constructor property assigned before this initializer runs, and
    // threadName was set by the base constructor.
    override val attributes: Map<String, String> = mapOf("errorDescription" to message, "threadName" to threadName)
  }

  class Error(errorCode: String, override val message: String, override val cause: Throwable?) :
    UnclassifiedEvent() {
    override val eventCode = errorCode
    override val severity = Logger.Severity.ERROR
    override val attributes: Map<String, String> = mapOf("errorDescription" to message, "threadName" to threadName)
  }

  /**
   * Inherits the base getter, so the text appears under description rather than errorDescription.
   * Unlike the lower severities, cause has no default.
   */
  class Warning(override val message: String, override val cause: Throwable?) : UnclassifiedEvent() {
    override val eventCode = "WARN"
    override val severity = Logger.Severity.WARNING
  }

  class Info(override val message: String, override val cause: Throwable? = null) :
    UnclassifiedEvent() {
    override val eventCode = "INFO"
    override val severity = Logger.Severity.INFO
  }

  class Debug(override val message: String, override val cause: Throwable? = null) :
    UnclassifiedEvent() {
    override val eventCode = "DEBUG"
    override val severity = Logger.Severity.DEBUG
  }

  class Trace(override val message: String, override val cause: Throwable? = null) :
    UnclassifiedEvent() {
    override val eventCode = "TRACE"
    override val severity = Logger.Severity.TRACE
  }
}
