package co.dx365.dxcore.utils

/**
 * Outcome that carries the error that stopped the work.
 */
data class Failure(val error: Throwable) : Outcome<Nothing>()
