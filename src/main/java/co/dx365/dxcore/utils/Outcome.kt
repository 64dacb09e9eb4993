package co.dx365.dxcore.utils

import java.util.concurrent.CancellationException

sealed class Outcome<out S>

/**
 * Will capture any error or exceptions when calling the specified function [generate]
 */
suspend inline fun <T> wrapInOutcome(crossinline generate: suspend () -> T): Outcome<T> = try {
    Success(generate())
} catch (e: Throwable) {
    Failure(e)
}

/**
 * Will call the specified function [f] if the current state is a success
 */
inline infix fun <T, U> Outcome<T>.flatMap(f: (T) -> Outcome<U>): Outcome<U> = when (this) {
    is Success -> try {
        // An exception thrown by f becomes a Failure instead of escaping.
        f(this.data)
    } catch (e: Throwable) {
        Failure(e)
    }
    is Failure -> Failure(this.error)
}

/**
 * Will call the specified function [f] and produce a new state
 */
inline infix fun <T, U> Outcome<T>.map(f: (T) -> U): Outcome<U> = when (this) {
    is Success -> try {
        Success(f(this.data))
    } catch (e: Throwable) {
        Failure(e)
    }
    is Failure -> Failure(this.error)
}

/**
 * Will allow to map an error (do nothing if the current state is not a failure)
 */
inline fun <T> Outcome<T>.mapError(f: (Throwable) -> Throwable): Outcome<T> = when (this) {
    is Success -> this
    is Failure -> Failure(f(this.error))
}

/**
 * Will call a specified functin [f] if the current state is a success. It is similar to a 'map' but with
 * the possibility to be able to intercept the result and return the source state
 */
inline fun <T> Outcome<T>.onSuccess(f: (T) -> Unit): Outcome<T> {
    if (this is Success) {
        f(this.data)
    }
    return this
}

/**
 * Will call a specifiec function [f] if the current state is an error. It is similarb to a 'map' but with
 * the possibility to be able to intercept the error and return the source state
 */
inline fun <T> Outcome<T>.onError(f: (Throwable) -> Unit): Outcome<T> {
    // Cancellation failures are skipped here but still returned unchanged to later steps.
    if (this is Failure && this.error !is CancellationException) {
        f(this.error)
    }
    return this
}

/**
 * Will produce a new out come [this] if the current state is a failure
 */
inline fun <T> Outcome<T>.recover(transform: (Failure) -> Outcome<T>): Outcome<T> {
    return if (this is Failure) transform(this) else this
}

inline fun <T> Outcome<T>.onErrorRecoverWithNull(): Outcome<T?> {
    // Every failure, cancellation included, becomes Success(null) and its error is lost.
    return if (this is Failure) Success(null) else this
}

/**
 * Will call a specified function [f] in every cases. It is similar to a 'map' but with the possibility
 * to be able to intercept the result and return the source state
 */
inline fun <T> Outcome<T>.onAny(f: () -> Unit): Outcome<T> {
    // Runs on both success and failure, cancellation included.
    f()
    return this
}


fun <T> Outcome<T>.getOrNull(): T? = when (this) {
    is Success -> this.data
    is Failure -> null
}

fun <T> T.asSuccess() = Success(this)
fun <T : Throwable> T.asFailure() = Failure(this)

/**
 * Runs [block], turning anything it throws into a [Failure]
 */
inline fun <T> runCatching(block: () -> Outcome<T>): Outcome<T> = try {
    block()
} catch (e: Throwable) {
    Failure(e)
}

/**
 * Will call the specified function [f] with the current state, whatever it is, and return that state
 */
inline fun <T> Outcome<T>.then(f: (Outcome<T>) -> Unit): Outcome<T> {
    f(this)
    return this
}
