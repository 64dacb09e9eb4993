package co.dx365.igloo.data.models.commands.metadata

/**
 * An area of the reader's camera image, in pixels.
 */
data class Rectangle(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)
