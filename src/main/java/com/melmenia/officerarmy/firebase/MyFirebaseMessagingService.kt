/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a local notification built by
 * NotificationHelper. The data payload's url is passed along so that tapping the notification can
 * hand it on.
 */
package com.melmenia.officerarmy.firebase

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melmenia.officerarmy.R

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = this::class.java.simpleName

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "message received")

        Log.d(TAG, "Message data payload:" + remoteMessage.data)
        Log.d(TAG, "From: " + remoteMessage.from)
        Log.d(TAG, "Message data payload: " + remoteMessage.data)
        // The url falls back to an empty string when the data payload has no "url" key.
        val url = remoteMessage.data["url"] ?: ""

        // Check if message contains a notification payload.
        var title = ""
        var text = ""
        // A message with no notification payload still posts a notification, with an empty title
        // and text.
        remoteMessage.notification?.let {
            title = it.title ?: getString(R.string.app_name)
            it.body?.let { body ->
                text = body
            }

            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
        val helper = NotificationHelper(this)


        // The id is fixed at 1, and push only picks a random id for 0. So each new message
        // replaces the one already shown instead of stacking.
        helper.push(1,helper.getSyncNotification(title, text, url))
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "New token received")
    }
}
