/*
 * Single-method contract that every tracker and the composite implement.
 */
package co.dx365.dxcare.libs.analytics.service

import co.dx365.dxcare.libs.analytics.data.DxEvent

/**
 * Sends analytics events; each tracker decides which events it sends.
 */
interface DxAnalytic {
    fun trackEvent(event: DxEvent)
}
