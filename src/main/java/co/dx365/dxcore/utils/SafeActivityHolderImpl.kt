package co.dx365.dxcore.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import co.dx365.dxcore.ui.utils.SimpleActivityLifecycleCallbacks

internal class SafeActivityHolderImpl(
    application: Application
) : SafeActivityHolder {

    /**
     * Tracks the most recently created activity through the application-wide lifecycle callbacks.
     */
    private val lifecycleCallback = object : SimpleActivityLifecycleCallbacks() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            this@SafeActivityHolderImpl.activity = activity
        }

        // Clears the reference whichever activity is destroyed, so a late destroy of an older
        // activity also empties the holder.
        override fun onActivityDestroyed(activity: Activity) {
            this@SafeActivityHolderImpl.activity = null
        }
    }

    private var activity: Activity? = null

    init {
        application.registerActivityLifecycleCallbacks(lifecycleCallback)
    }

    /**
     * Throws IllegalArgumentException when no activity has been created since the last destroy,
     * for example before the first activity exists.
     */
    override val requireActivity: Activity get() = requireNotNull(activity)
}
