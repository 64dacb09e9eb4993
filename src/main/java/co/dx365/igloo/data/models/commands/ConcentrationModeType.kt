/*
 * Concentration image modes keyed by integer wire codes; get maps a code back to its constant, so
 * 2 gives IMAGE_GET_ROI.
 */
package co.dx365.igloo.data.models.commands

enum class ConcentrationModeType(val code: Int) {
    IMAGE_GET_FULL(0),
    IMAGE_GET_CROP(0x01),
    IMAGE_GET_ROI(0x02),
    ;

    companion object {
        /**
         * An unknown code throws NoSuchElementException from first.
         */
        fun get(code: Int): ConcentrationModeType {
            return values().first { it.code == code }
        }
    }
}
