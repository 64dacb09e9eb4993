/*
 * Holds a checked downcast helper and a no-op property that forces an exhaustive when.
 */
package co.dx365.dxcore.utils

inline fun <Base, reified SubType : Base> Base.assertSubType(errorMessage: (Base) -> String): SubType {
    require(this is SubType) { errorMessage(this) }
    return this as SubType
}

val <T> T.exhaustive: T
    get() = this
