package co.dx365.dxcore.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import co.dx365.dxcore.ui.utils.SimpleActivityLifecycleCallbacks

internal class SafeActivityHolderImpl(
    application: Application
) : SafeActivityHolder {

    /**
     * Tracks the most recently created or resumed activity through the application-wide lifecycle callbacks.
     */
    private val lifecycleCallback = object : SimpleActivityLifecycleCallbacks() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            this@SafeActivityHolderImpl.activity = activity
        }

        override fun onActivityResumed(activity: Activity) {
            this@SafeActivityHolderImpl.activity = activity
        }

        // Clears the reference only when the held activity itself is destroyed, so a late destroy
        // of an older activity leaves the holder intact.
        override fun onActivityDestroyed(activity: Activity) {
            if (this@SafeActivityHolderImpl.activity === activity) {
                this@SafeActivityHolderImpl.activity = null
            }
        }
    }

    private var activity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    /**
     * Throws IllegalArgumentException when the held activity has been destroyed and no other has been
     * created or resumed since,
     * for example before the first activity exists.
     */
    override val requireActivity: Activity get() = requireNotNull(activity)
}
