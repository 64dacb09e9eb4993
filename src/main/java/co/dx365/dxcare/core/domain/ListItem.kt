/*
 * A contract for list rows that requires only a string id.
 */
package co.dx365.dxcare.core.domain

/**
 * An item of a list screen; the id tells items apart when the list changes.
 */
interface ListItem {
    val id: String
}
