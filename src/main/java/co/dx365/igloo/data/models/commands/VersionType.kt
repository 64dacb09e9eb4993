/*
 * Lists the version request kinds, where ALL_VERSION carries the code 0.
 */
package co.dx365.igloo.data.models.commands

enum class VersionType(val code: Int){ALL_VERSION(0)}
