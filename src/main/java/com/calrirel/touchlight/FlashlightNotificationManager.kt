/*
 * Posts and removes one ongoing, low-importance notification whose single action is a broadcast
 * back to the widget provider. Both methods address it by the same fixed id, so showing it again
 * replaces the visible one rather than stacking a second, and dismissing cancels whichever one is
 * up.
 */
package com.calrirel.touchlight

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build

/**
 * The ongoing notification shown while the torch is on. Its "Turn off" action sends
 * ACTION_TURN_OFF to the widget provider, which turns the torch off and dismisses it.
 */
object FlashlightNotificationManager {

    /**
     * On Android 8+ the notification is posted on this channel. Creating an existing channel again
     * with the same id does not add a second channel, so calling showNotification repeatedly is
     * fine.
     */
    private const val CHANNEL_ID = "flashlight"
    /**
     * Shared by notify and cancel; the two must match for dismissNotification to remove what
     * showNotification posted.
     */
    private const val NOTIFICATION_ID = 1

    fun showNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android 8 a notification without a channel is not shown. Older versions have no
        // channels, so the deprecated one-argument builder is used there.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Flashlight", NotificationManager.IMPORTANCE_LOW)
            )
            Notification.Builder(context, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }

        val intent = Intent(context, FlashlightWidgetProvider::class.java).apply {
            action = "com.calrirel.touchlight.ACTION_TURN_OFF"
        }
        // The fixed request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same
        // PendingIntent instead of creating a new one. Android 12+ requires a mutability flag.
        val turnOffIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val turnOffAction = Notification.Action.Builder(
            Icon.createWithResource(context, R.drawable.ic_power), "Turn off", turnOffIntent
        ).build()

        // setOngoing stops the user from swiping it away, so it stays until dismissNotification
        // runs, for example through the "Turn off" broadcast.
        val notification = builder
            .setSmallIcon(R.drawable.ic_power)
            .setContentTitle("Flashlight is on")
            .setOngoing(true)
            .addAction(turnOffAction)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    fun dismissNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // If nothing is posted under this id, cancel does nothing, so it may be called when the
        // torch is already off.
        manager.cancel(NOTIFICATION_ID)
    }
}
