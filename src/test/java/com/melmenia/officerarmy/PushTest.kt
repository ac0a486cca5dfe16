/*
 * Robolectric tests of push handling and of the url a notification carries.
 * MyFirebaseMessagingService is started with the intents that bring a message or a new token, and
 * the notifications it posts or the log line it writes are checked. ActivityConfig is then opened
 * with a url extra, which must send the user to the store page for that id, or to the web page
 * when nothing handles the store link.
 */
package com.melmenia.officerarmy

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import com.melmenia.officerarmy.config.ActivityConfig
import com.melmenia.officerarmy.firebase.MyFirebaseMessagingService
import com.melmenia.officerarmy.firebase.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the messaging service as the host does, with [action] and [extras]; returns what is notified. */
    private fun deliver(action: String, extras: Bundle): List<Notification> {
        // Channels are created first so they exist when the service posts.
        NotificationHelper(app).createChannels()
        // Started as the system starts the service, with one command carrying the intent, flags 0
        // and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent(action).putExtras(extras)).create().startCommand(0, 1)
        // Returns every notification posted so far, so a caller's single() also fails when more
        // than one was posted.
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    }

    /**
     * The keys follow the layout of a delivered Firebase message, and the title key is left out
     * when title is null; url holds a package id, not a web address.
     */
    private fun message(title: String?) = Bundle().apply {
        putString("from", "sender")
        title?.let { putString("gcm.notification.title", it) }
        putString("gcm.notification.body", "New dial")
        putString("url", "com.example.app")
    }

    @Test
    fun messagePostsOneNotificationOpeningTheSettingsWithItsUrl() {
        // single() fails unless exactly one notification was posted.
        val n = deliver("com.google.firebase.MESSAGING_EVENT", message("Hello")).single()
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("New dial", n.extras.getString(Notification.EXTRA_TEXT))
        // Auto-cancel means the notification goes away when tapped.
        assertTrue(n.flags and Notification.FLAG_AUTO_CANCEL != 0)
        // The tap must open the settings screen and pass on the message's url.
        val opened = shadowOf(n.contentIntent).savedIntent
        assertEquals(ActivityConfig::class.java.name, opened.component!!.className)
        assertEquals("com.example.app", opened.getStringExtra("url"))
    }

    @Test
    fun messageWithoutTitleIsTitledWithTheAppName() {
        val n = deliver("com.google.firebase.MESSAGING_EVENT", message(null)).single()
        // Without a title, the app name is used instead.
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun newTokenIsLogged() {
        // For a new token, only the log line is checked.
        deliver("com.google.firebase.messaging.NEW_TOKEN", Bundle().apply { putString("token", "t1") })
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMessagingService").any { it.msg == "New token received" })
    }

    /**
     * The settings intent with a package id under url, as a notification tap delivers it.
     */
    private val url = Intent("com.melmenia.officerarmy.CONFIG").putExtra("url", "com.example.app")

    @Test
    fun urlOpensTheStorePage() {
        // Opening settings with that extra must at once start a view intent on the store scheme
        // for that id.
        startConfig(url)
        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("market://details?id=com.example.app", view.dataString)
    }

    @Test
    fun urlFallsBackToTheWebPageWithoutAStore() {
        // The web form of the same store page, which is the only intent given a handler.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.browser"; name = "Browser" }
        })
        // With activity checking on, starting an intent that nothing resolves throws, so the store
        // intent fails and the web page must be opened instead.
        shadowOf(app).checkActivities(true)
        startConfig(url)
        assertEquals(web.data, shadowOf(app).nextStartedActivity.data)
    }
}
