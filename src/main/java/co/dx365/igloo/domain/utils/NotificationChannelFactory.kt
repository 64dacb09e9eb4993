/*
 * Registers the app's notification channel under CHANNEL_ID. This only happens on Android 8.0 and
 * later, because channels do not exist on earlier versions.
 */
package co.dx365.igloo.domain.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import co.dx365.igloo.R

object NotificationChannelFactory {

    const val CHANNEL_ID = "Igloo"

    fun createChannel(context: Context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val name = context.getString(R.string.channel_name)
            val descriptionText = context.getString(R.string.channel_description)
            // Low importance shows notifications without sound.
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            // Register the channel with the system
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Registering an existing ID again updates only its name and description, never its
            // importance.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
