package co.dx365.dxcare.navigation.api.transition

/**
 * Each call returns a new, independent holder with no element set.
 */
fun sharedElementInstance(): SharedElementAware {
    return SharedElementAwareImpl()
}

/**
 * Holds the element a screen shares with the next one.
 */
interface SharedElementAware {
    var sharedElement: SharedElement?
}
