package co.dx365.igloo.data.models.commands.metadata

/**
 * The calibration id that a cartridge's metadata carries.
 */
data class Identifier(
    val id: Int
)
