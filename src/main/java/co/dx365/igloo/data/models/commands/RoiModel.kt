package co.dx365.igloo.data.models.commands

/**
 * The region of interest the reader measured in, in pixels.
 */
data class RoiModel(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int
)
