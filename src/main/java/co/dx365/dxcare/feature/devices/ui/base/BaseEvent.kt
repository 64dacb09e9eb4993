/*
 * Base event with a handled flag and the delivery type that the emitter stamps on it.
 */
package co.dx365.dxcare.feature.devices.ui.base

abstract class BaseEvent(
    var isHandled: Boolean = false,
    var type: BaseEvents.Type = BaseEvents.Type.EXECUTE_WITHOUT_LIMITS
)
