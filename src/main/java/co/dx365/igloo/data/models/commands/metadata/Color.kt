package co.dx365.igloo.data.models.commands.metadata

/**
 * An RGB colour as the reader sends and takes it, one byte per channel.
 */
data class Color(
    val r: Int,
    val g: Int,
    val b: Int
)
