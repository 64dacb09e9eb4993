/*
 * Maps each measurement screen state to the string sent as newStateName.
 */
package co.dx365.dxcare.libs.analytics.data

enum class ChangeScreenStateType(val value: String) {
    ON_TIMER_STARTED("timer"), ON_MEASUREMENT_SUCCESSFUL("success"),
    ON_MEASUREMENT_FAILED("fail"), ON_MEASUREMENT_TIMEOUT("timeOut")
}
