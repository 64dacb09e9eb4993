package co.dx365.dxcare.navigation.api.transition

/**
 * Each call returns a new, independent holder with no element set.
 */
fun sharedElementInstance(): SharedElementAware {
    return SharedElementAwareImpl()
}
