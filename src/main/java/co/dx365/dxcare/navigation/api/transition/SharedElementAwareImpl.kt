package co.dx365.dxcare.navigation.api.transition

import java.lang.ref.WeakReference

/**
 * Implementation of [SharedElementAware]. Keeps the [SharedElement] using a [WeakReference].
 *
 * Do not create an instance of this class manually. Use [sharedElementInstance] to create an instance.
 */
internal class SharedElementAwareImpl : SharedElementAware {
    /**
     * Held weakly so a stored element and its View don't outlive the screen. get may return null
     * once it has been collected.
     */
    private var weakReference: WeakReference<SharedElement?> = WeakReference(null)

    override var sharedElement: SharedElement?
        get() {
            return weakReference.get()
        }
        set(value) {
            // Each set replaces the reference. Setting null clears it.
            weakReference = WeakReference(value)
        }
}
