/*
 * These tests change settings through the settings activity, then inspect the frame the watch face
 * engine drew last, using Robolectric's ShadowCanvas. They check the drawable names in its
 * description, the colors of lines and paths, and the drawn texts in order. Settings are chosen
 * both before startFace and while the face runs, and each is expected to reach engine.canvas.
 * Timed behaviour is checked by moving the main looper's clock with idleFor; comparing
 * engine.canvas by identity tells whether a new frame was drawn. Complication tests send
 * ComplicationData with a tap action and tap the centre of a slot's bounds.
 */
package com.melmenia.officerarmy

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Looper
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationProviderInfo
import android.support.wearable.complications.ComplicationText
import android.support.wearable.complications.ProviderChooserIntent
import android.support.wearable.watchface.CanvasWatchFaceService.TAP_TYPE_TAP
import com.android.billingclient.api.BillingClient
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable
import com.melmenia.officerarmy.config.ActivityConfig
import com.melmenia.officerarmy.config.complication.ComplicationLocation
import com.melmenia.officerarmy.config.complication.RIGHT_COMPLICATION_ID
import com.melmenia.officerarmy.config.complication.TOP_COMPLICATION_ID
import com.melmenia.officerarmy.config.complication.getComplicationLocationBounds
import com.melmenia.officerarmy.config.listener.ConfigWatchFaceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCanvas
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPowerManager
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class WatchFaceTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clearPurchases() = BillingClient.clearPurchases()

    /** Opens the settings row [row] and picks [item] in its list. */
    private fun choose(config: ActivityConfig, row: Int, item: Int, list: Int = R.id.color_list) {
        tap(config.list(R.id.setting_list), row)
        tap(config.list(list), item)
    }

    private fun frame(engine: MyWatchFace.Engine): ShadowCanvas = shadowOf(engine.canvas)

    /**
     * The paint color of each line drawn on the canvas, in draw order.
     */
    private fun lineColors(canvas: ShadowCanvas) = (0 until canvas.linePaintHistoryCount).map { canvas.getDrawnLine(it).paint.color }

    private fun color(id: Int) = app.getColor(id)

    /**
     * Unlike idle, which runs only what is due now, this moves the looper clock forward and runs
     * every task that falls due in that span.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun complication(text: String, action: String) = ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
        .setShortText(ComplicationText.plainText(text))
        .setTapAction(PendingIntent.getActivity(app, 0, Intent(action), PendingIntent.FLAG_IMMUTABLE))
        .build()

    /**
     * Slot bounds from the face's own layout function; tests tap the centre of these to hit a
     * slot.
     */
    private fun center(location: ComplicationLocation) = getComplicationLocationBounds(200, 1f, location)

    @Test
    fun drawsTheFaceInTheChosenTheme() {
        // The theme is picked before the face starts, so the face must read the stored choice when
        // it is created.
        choose(premiumConfig(), 1, 3)
        val canvas = frame(startFace())
        assertTrue(canvas.description.contains("drawable/dial_bg_11"))
        val lines = lineColors(canvas)
        assertEquals(61, lines.size)
        // The first two lines and the last use the theme's index, minute-track and second-hand
        // colors; the two paths are the hands.
        assertEquals(listOf(color(R.color.index_11), color(R.color.minute_track_11)), lines.take(2))
        assertEquals(color(R.color.second_hand_11), lines.last())
        assertEquals(color(R.color.sln_hand_11), canvas.getDrawnPathPaint(0).color)
        assertEquals(color(R.color.hand_11), canvas.getDrawnPathPaint(1).color)
        assertEquals(color(R.color.counter_11), canvas.getDrawnTextEvent(0).paint.color)
        assertEquals(color(R.color.info_11), canvas.getDrawnTextEvent(12).paint.color)
    }

    @Test
    fun ambientModeDrawsTheAmbientThemeWithoutSecondHandOnEachTick() {
        choose(premiumConfig(), 2, 2)
        val engine = startFace()
        engine.onAmbientModeChanged(true)
        val ambient = engine.canvas
        // In ambient mode the dial background is not drawn, and every line uses the ambient
        // theme's single color.
        assertFalse(frame(engine).description.contains("dial_bg"))
        assertEquals(List(60) { color(R.color.ambient_2) }, lineColors(frame(engine)))
        idleFor(5)
        // Five seconds of looper time draw no new ambient frame; only onTimeTick does.
        assertSame(ambient, engine.canvas)
        engine.onTimeTick()
        assertNotSame(ambient, engine.canvas)
    }

    @Test
    fun secondHandMovesEverySecondWhileInteractive() {
        val engine = startFace()
        val first = engine.canvas
        idleFor(1)
        // While interactive, one second is enough for a new frame.
        assertNotSame(first, engine.canvas)
    }

    @Test
    fun dateWindowShowsTheDayUntilHidden() {
        val config = premiumConfig()
        val engine = startFace()
        assertTrue(frame(engine).description.contains("drawable/date_window_9"))
        // Text 12 of the frame is expected to be today's day of month.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString(), texts(engine.canvas)[12])
        choose(config, 4, 2)
        assertFalse(frame(engine).description.contains("date_window"))
    }

    @Test
    fun powerWindowShowsTheBatteryLevelUntilHidden() {
        val engine = startFace()
        // A battery broadcast with level 57 must show up as "57%" in the power window. Hiding that
        // window works with startConfig, without premium.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57))
        idle()
        assertTrue(frame(engine).description.contains("drawable/power_window_10"))
        assertTrue(texts(engine.canvas).contains("57%"))
        choose(startConfig(), 8, 2)
        assertFalse(frame(engine).description.contains("power_window"))
    }

    /** Chooses a provider for the top slot in the settings, as the user does. */
    private fun chooseTopComplication() {
        val config = premiumConfig()
        val info = ComplicationProviderInfo(Icon.createWithResource(app, R.drawable.add_complication), ComplicationData.TYPE_SHORT_TEXT)
        shadowOf(config).receiveResult(config.chooseTop(), Activity.RESULT_OK, Intent().putExtra(ProviderChooserIntent.EXTRA_PROVIDER_INFO, info))
        // Clears the activities started so far, so later nextStartedActivity checks see only what
        // the face starts.
        shadowOf(app).clearNextStartedActivities()
    }

    @Test
    fun chosenSlotDrawsItsDataAndFiresItsTapAction() {
        chooseTopComplication()
        val engine = startFace()
        engine.onComplicationDataUpdate(TOP_COMPLICATION_ID, complication("42", "top.tapped"))
        assertTrue(texts(engine.canvas).contains("42"))
        val top = center(ComplicationLocation.TOP)
        // A tap at the centre of the chosen top slot must start the tap action's PendingIntent
        // activity.
        engine.onTapCommand(TAP_TYPE_TAP, top.centerX(), top.centerY(), 0)
        assertEquals("top.tapped", shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun switchedOffSlotIsNeitherDrawnNorTapped() {
        chooseTopComplication()
        val engine = startFace()
        // The right slot was never chosen, so its data is not drawn and a tap there starts
        // nothing.
        engine.onComplicationDataUpdate(RIGHT_COMPLICATION_ID, complication("7", "right.tapped"))
        assertFalse(texts(engine.canvas).contains("7"))
        val right = center(ComplicationLocation.RIGHT)
        engine.onTapCommand(TAP_TYPE_TAP, right.centerX(), right.centerY(), 0)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun wakingKeepsTheScreenOnForTheScreenTime() {
        val config = startConfig()
        tap(config.list(R.id.setting_list), 3)
        config.click(R.id.btn_ok)
        tap(config.list(R.id.screen_time_list), 2)
        val engine = startFace()
        // Waking from ambient takes a wake lock for the ten-second screen time chosen above: it is
        // still held after 9 seconds and released by 11.
        engine.onAmbientModeChanged(true)
        engine.onAmbientModeChanged(false)
        val lock = ShadowPowerManager.getLatestWakeLock()
        idleFor(9)
        assertTrue(lock.isHeld)
        idleFor(2)
        assertFalse(lock.isHeld)
    }

    @Test
    fun settingsReachTheRunningFace() {
        val engine = startFace()
        // At start the face publishes its theme id, 101, to the Wearable data layer; a later color
        // pick must redraw the running face with dial_bg_10.
        val stored = Wearable.DataApi.getDataItem(engine.mGoogleApiClient, ConfigWatchFaceUtil.PATH_WITH_FEATURE)
        assertEquals(101, DataMapItem.fromDataItem(stored).dataMap.getInt(ConfigWatchFaceUtil.KEY_THEME_ID))
        choose(premiumConfig(), 1, 2)
        assertTrue(frame(engine).description.contains("drawable/dial_bg_10"))
    }

    @Test
    fun resetReachesTheRunningFace() {
        val engine = startFace()
        val config = premiumConfig()
        choose(config, 1, 2)
        choose(config, 2, 2)
        tap(config.list(R.id.setting_list), 6)
        // After both themes change, reset's OK must bring the running face back to dial_bg_9 and
        // the first ambient color.
        config.click(R.id.btn_ok)
        assertTrue(frame(engine).description.contains("drawable/dial_bg_9"))
        engine.onAmbientModeChanged(true)
        assertEquals(color(R.color.ambient_1), lineColors(frame(engine)).first())
    }

    @Test
    fun creationSubscribesToPushAndCreatesTheChannel() {
        startFace()
        // The extra idle runs work posted during startup, which creates the "new_watchface"
        // channel and logs the Firebase subscription.
        idle()
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("new_watchface"))
        assertTrue(ShadowLog.getLogsForTag("Firebase").any { it.msg == "Subscription Successful" })
    }
}
