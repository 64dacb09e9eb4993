/*
 * Gives access to a current Activity as a non-null property.
 */
package co.dx365.dxcore.utils

import android.app.Activity

interface SafeActivityHolder {
    val requireActivity: Activity
}
