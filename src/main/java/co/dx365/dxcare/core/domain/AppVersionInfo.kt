/*
 * Wraps the app's version name as a single-field value type.
 */
package co.dx365.dxcare.core.domain

data class AppVersionInfo(val versionName: String)
