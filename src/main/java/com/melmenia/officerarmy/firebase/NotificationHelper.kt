package com.melmenia.officerarmy.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.melmenia.officerarmy.config.ActivityConfig

import java.util.Random

/**
 * Manager of Local Notifications
 */
class NotificationHelper
/**
 * @param appContext Context on which notifications should be shown
 */
    (private val appContext: Context) {
    /**
     * @return Notification Manager
     */
    private val notificationManager: NotificationManager

    init {
        this.notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Should be called from base activity of your app on creation
     * In order to create notification channels that later will be used to push notifications
     */
    fun createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // create android channel

            if (!isChannelExist(CHANNEL_NEW_WATCH_FACE)) {

                val androidChannel = NotificationChannel(CHANNEL_NEW_WATCH_FACE,
                        CHANNEL_NEW_WATCH_FACE, NotificationManager.IMPORTANCE_DEFAULT)
                // Sets whether notifications posted to this channel appear on the lockscreen or not
                androidChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

                notificationManager.createNotificationChannel(androidChannel)
            }
        }

    }

    /**
     * @param title of notification
     * @param msg   of notification
     * @return notification with specified parameters.
     */
    fun getSyncNotification(title: String, msg: String, url: String): Notification {

        val icon = android.R.drawable.ic_notification_overlay

        val builder = NotificationCompat.Builder(appContext, CHANNEL_NEW_WATCH_FACE)

        val startAppIntent = Intent(appContext, ActivityConfig::class.java)

        startAppIntent.putExtra("url", url)

        val resultPendingIntent: PendingIntent?

        // This ensures that navigating backward from the Activity leads out of your app to the Home screen.
        val stackBuilder = TaskStackBuilder.create(appContext)
        resultPendingIntent = stackBuilder?.run {
            // Add the intent, which inflates the back stack
            addNextIntentWithParentStack(startAppIntent)
            // Get the PendingIntent containing the entire back stack
            getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        Log.i("NotificationHelper", "title: $title")
        Log.i("NotificationHelper", "msg: $msg")
        Log.i("NotificationHelper", "url: $url")


        builder.setContentTitle(title).setContentText(msg).setSmallIcon(icon)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_HIGH)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)

        return builder.build()
    }

    /**
     * Pushes notification and provides id
     *
     * @param id           provided for particular notification
     * @param notification which should be pushed
     */
    fun push(id: Int, notification: Notification) {
        var idNotify = id
        if (idNotify == 0)
            idNotify = Math.abs(Random().nextInt(1000))
        notificationManager.notify(idNotify, notification)
    }

    /**
     * Cancels all local notifications with specified notification id
     *
     * @param notificationId - id of notification which should be dismissed
     */
    fun cancel(notificationId: Int) {
        notificationManager.cancel(notificationId)
    }

    private fun isChannelExist(channelId: String): Boolean {
        try {
            return notificationManager.getNotificationChannel(channelId) != null
        } catch (ex: Exception) {
        }

        return false
    }

    companion object {
        private const val CHANNEL_NEW_WATCH_FACE = "new_watchface"
        const val notificationId = 854
    }
}
