/*
 * A four-channel color whose get() packs r, g and b into an Android color int and ignores w.
 */
package co.dx365.igloo.data.models.commands.metadata

data class WideColor(
    val r: Int,
    val g: Int,
    val b: Int,
    val w: Int
) {
    fun get(): Int = android.graphics.Color.rgb(r, g, b)

    companion object {
        const val size = 4
    }
}
