/*
 * Reading safeActivityHolder before installSafeActivityHolder has run throws
 * UninitializedPropertyAccessException.
 */
package co.dx365.dxcore.utils

import android.app.Application

lateinit var safeActivityHolder: SafeActivityHolder

fun installSafeActivityHolder(application: Application) {
    safeActivityHolder = SafeActivityHolderImpl(application)
}
