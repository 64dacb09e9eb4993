package co.dx365.igloo.domain.usecases

import co.dx365.dxcore.utils.Failure
import co.dx365.dxcore.utils.Outcome
import co.dx365.dxcore.utils.Success

/**
 * Runs onSuccess with the value or onFailure with the error, and returns what it returns.
 */
internal inline fun <T, R> Outcome<T>.fold(onSuccess: (T) -> R, onFailure: (Throwable) -> R): R = when (this) {
    is Success -> onSuccess(data)
    is Failure -> onFailure(error)
}
