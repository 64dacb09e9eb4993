/*
 * Models device and connection failures as one sealed exception type. The asIglooException
 * extension turns a numeric device error code into the matching subtype and keeps any unlisted
 * code in DeviceError.
 */
package co.dx365.igloo.data.base

sealed class IglooException : Exception() {

    /**
     * Each object is one shared instance, created on first use, so its stack trace is the one
     * captured then, not the one from where it is later thrown.
     */
    object Timeout : IglooException()
    object MeasuringInProgress : IglooException()
    object ScanAlreadyInProgress : IglooException()
    object ScanAlreadyStopped : IglooException()
    object DeviceNotConnected : IglooException()
    object ControlLineInvalid : IglooException()
    object BleApaterDisabled : IglooException()
    sealed class NetworkCredential(message: String) : IglooException() {
        object NotFound : IglooException.NetworkCredential("Cannot find network credential in IGLOO.")
        object Expired : IglooException.NetworkCredential("The network credential is expired.")
        object Incorrect : IglooException.NetworkCredential("The network credential is incorrect.")
    }
    data class DeviceError(val code: Int) : IglooException()
}

/**
 * Both 21 and 24 give ControlLineInvalid, and 3603 gives Incorrect credentials; an unlisted code
 * such as 7 gives DeviceError(7). Timeout, DeviceNotConnected and BleApaterDisabled are never
 * produced here.
 */
val Int.asIglooException: IglooException
    get() = when (this) {
        ERROR_CONTROL_LINE_LESS_THAN_THRESHOLD,
        ERROR_CONTROL_LINE_INVALID -> {
            IglooException.ControlLineInvalid
        }
        SCAN_ALREADY_IN_PROGRESS -> {
            IglooException.ScanAlreadyInProgress
        }
        SCAN_ALREADY_STOPPED -> {
            IglooException.ScanAlreadyStopped
        }
        DISCONNECT_HANDSHAKE_TIMEOUT -> {
            IglooException.NetworkCredential.Incorrect
        }
        DISCONNECT_AUTH_EXPIRE -> {
            IglooException.NetworkCredential.Expired
        }
        CREDENTIAL_NOT_FOUND -> {
            IglooException.NetworkCredential.NotFound
        }
        ERROR_REQUESTED_MEASUREMENT_IN_PROGRESS -> {
            IglooException.MeasuringInProgress
        }
        else -> {
            IglooException.DeviceError(this)
        }
    }

/**
 * These are private, so only the mapping above reads them; declaration order does not matter for
 * const vals.
 */
private const val ERROR_CONTROL_LINE_INVALID = 24
private const val ERROR_REQUESTED_MEASUREMENT_IN_PROGRESS = 25

private const val SCAN_ALREADY_IN_PROGRESS = 3595
private const val SCAN_ALREADY_STOPPED = 3600

private const val DISCONNECT_HANDSHAKE_TIMEOUT = 3603
private const val DISCONNECT_AUTH_EXPIRE = 3605

private const val CREDENTIAL_NOT_FOUND = 3844

private const val ERROR_CONTROL_LINE_LESS_THAN_THRESHOLD = 21
