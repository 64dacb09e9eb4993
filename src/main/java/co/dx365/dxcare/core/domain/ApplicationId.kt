/*
 * Implementations supply the id through a single read-only string property.
 */
package co.dx365.dxcare.core.domain

/**
 * The id of this installation of the app.
 */
interface ApplicationId {
    val id: String
}
