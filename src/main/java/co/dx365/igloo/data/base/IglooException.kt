package co.dx365.igloo.data.base

/**
 * Singletons carry no cause or message; DeviceError keeps the device code.
 */
sealed class IglooException : Exception() {

    object Timeout : IglooException()
    object MeasuringInProgress : IglooException()
    object ScanAlreadyInProgress : IglooException()
    object ScanAlreadyStopped : IglooException()
    object DeviceNotConnected : IglooException()
    object ControlLineInvalid : IglooException()
    object BleApaterDisabled : IglooException()
    /**
     * Groups credential failures so callers can match them together.
     */
    sealed class NetworkCredential : IglooException() {
        object NotFound : IglooException.NetworkCredential()
        object Expired : IglooException.NetworkCredential()
        object Incorrect : IglooException.NetworkCredential()
    }
    data class DeviceError(val code: Int) : IglooException()
}
