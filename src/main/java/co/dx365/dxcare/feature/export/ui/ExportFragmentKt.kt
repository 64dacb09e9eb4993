/*
 * Milliseconds in one second, for converting second-based durations.
 */
package co.dx365.dxcare.feature.export.ui

internal const val SECOND_IN_MS = 1000L
