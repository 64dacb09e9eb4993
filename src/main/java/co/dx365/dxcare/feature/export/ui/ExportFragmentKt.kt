package co.dx365.dxcare.feature.export.ui

/**
 * One second in milliseconds.
 */
private const val SECOND_IN_MS = 1000L
