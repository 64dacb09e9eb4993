/*
 * Stores the application Context from init; getContext throws until init has run.
 */
package co.dx365.dxcore

import android.content.Context

object DxCore {
    private lateinit var applicationContext: Context

    fun init(applicationContext: Context) {
        this.applicationContext = applicationContext
    }

    internal fun getContext() = applicationContext
}
