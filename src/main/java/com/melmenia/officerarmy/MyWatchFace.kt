/*
 * Draws an analog watch face on a canvas and keeps it current from three sources: the stored
 * settings read through PreferencesManager, the theme id pushed through the Wearable data layer,
 * and complication data from the system. Engine.onCreate must initialise PreferencesManager before
 * loadSettings, since getInstance throws until then, and it starts the data layer connection whose
 * onConnected fetches the stored config and then listens for changes. While the face is visible
 * and interactive a main-thread Runnable redraws once per whole second; in ambient mode the
 * periodic time tick redraws. onDraw paints the dial, then, outside ambient mode, the date and
 * battery windows and the enabled complications, and last the hands.
 */
package com.melmenia.officerarmy

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.rendering.ComplicationDrawable
import android.support.wearable.watchface.CanvasWatchFaceService
import android.view.SurfaceHolder
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.DataApi
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.DataMapItem
import com.google.android.gms.wearable.Wearable
import com.google.firebase.messaging.FirebaseMessaging
import com.melmenia.officerarmy.config.complication.COMPLICATION_IDS
import com.melmenia.officerarmy.config.complication.ComplicationLocation
import com.melmenia.officerarmy.config.complication.getComplicationId
import com.melmenia.officerarmy.config.complication.getComplicationLocationBounds
import com.melmenia.officerarmy.config.listener.ConfigWatchFaceUtil
import com.melmenia.officerarmy.firebase.NotificationHelper
import com.melmenia.officerarmy.theme.ThemeConstant
import com.melmenia.officerarmy.uitility.PreferencesManager
import java.util.Calendar

/**
 * Analog watch face drawn in the theme, ambient theme and windows chosen in ActivityConfig.
 */
class MyWatchFace : CanvasWatchFaceService() {

    /**
     * Battery level in percent, handed in by WearBatteryReceiver.
     */
    var batteryLevel = 100

    /**
     * Each call gets a fresh Engine holding its own drawing state, while batteryLevel stays on the
     * service.
     */
    override fun onCreateEngine(): Engine {
        return Engine()
    }

    /**
     * Also serves as the data layer listener and connection callback, so this same instance is
     * added to the client in onConnected and removed in onDestroy.
     */
    inner class Engine : CanvasWatchFaceService.Engine(), GoogleApiClient.ConnectionCallbacks, DataApi.DataListener {
        /**
         * Set in onCreate; onDestroy reads it, so it relies on onCreate having run first.
         */
        lateinit var mGoogleApiClient: GoogleApiClient

        /**
         * One reused instance, set to the current time at the start of each onDraw, so every part
         * of a frame reads the same moment.
         */
        private val mCalendar = Calendar.getInstance()
        /**
         * The main looper, so posted redraws run on the main thread, where the engine's callbacks
         * also run.
         */
        private val mUpdateTimeHandler = Handler(Looper.getMainLooper())
        private val mBatteryReceiver = WearBatteryReceiver(this@MyWatchFace, this)
        /**
         * Tracks registration so setBatteryReceiver never registers twice or unregisters a
         * receiver that is not registered.
         */
        private var mRegisteredBatteryReceiver = false
        private val mTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mIndexPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mCounterPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mHandPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * Stroke-only, so the hands' outline can be drawn over the fill, or alone in ambient mode.
         */
        private val mHandFramePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
        private val mSecondPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mInfoPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * One drawable per id in COMPLICATION_IDS, made in onCreate; onTapCommand and onDraw look
         * them up with !!.
         */
        private val mComplicationDrawables = HashMap<Int, ComplicationDrawable>()
        /**
         * Holds only non-null data, kept so a tap can send the complication's tapAction.
         */
        private val mComplicationData = HashMap<Int, ComplicationData>()

        /**
         * Defaults that stand until loadSettings runs in onCreate.
         */
        private var mTheme = ThemeConstant.themeList[0]
        private var mAmbientTheme = ThemeConstant.ambientThemes[0]
        /**
         * In seconds; onAmbientModeChanged turns it into milliseconds.
         */
        private var mScreenTime = ThemeConstant.timeList[0].screenTime
        private var mShowDate = false
        private var mShowBatteryWindow = true
        /**
         * Stays empty unless the complication switch is on, so then no slot is drawn or tapped.
         */
        private var mShownComplications = emptyList<ComplicationLocation>()

        /**
         * Redraws every second while the face is visible and interactive, so the second hand moves.
         */
        private val mUpdateTime = object : Runnable {
            override fun run() {
                invalidate()
                if (isVisible && !isInAmbientMode) {
                    // The delay lands the next run on the next whole second: at a time ending in
                    // 250 ms it waits 750 ms. While the face is hidden or ambient nothing is
                    // queued, and updateTimer starts the loop again.
                    mUpdateTimeHandler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000)
                }
            }
        }

        override fun onCreate(holder: SurfaceHolder?) {
            super.onCreate(holder)
            // Must come before loadSettings below, which calls PreferencesManager.getInstance and
            // would throw otherwise.
            PreferencesManager.initializeInstance(this@MyWatchFace)
            // Nothing here waits for the subscription; SubscriptionResultListener receives its
            // outcome later.
            FirebaseMessaging.getInstance().subscribeToTopic(PUSH_TOPIC)
                .addOnCompleteListener(SubscriptionResultListener)
            NotificationHelper(this@MyWatchFace).createChannels()

            // Every id is activated and gets a drawable, even those whose location the settings
            // hide, so turning a slot on later needs no new setup.
            setActiveComplications(*COMPLICATION_IDS)
            for (id in COMPLICATION_IDS) {
                mComplicationDrawables[id] = ComplicationDrawable(this@MyWatchFace)
            }
            // Runs after the drawables exist; the theme fields hold their first-entry defaults
            // until here.
            loadSettings()

            // Only connection callbacks are added, so the config work starts in onConnected.
            mGoogleApiClient = GoogleApiClient.Builder(this@MyWatchFace)
                .addConnectionCallbacks(this)
                .addApi(Wearable.API)
                .build()
            // Returns at once; onConnected follows when the connection is up.
            mGoogleApiClient.connect()
        }

        override fun onDestroy() {
            // Stops the per-second loop before the engine goes away, then unregisters the battery
            // receiver if it is registered.
            mUpdateTimeHandler.removeCallbacks(mUpdateTime)
            setBatteryReceiver(false)
            // The listener is removed while the client is still connected, before disconnect.
            Wearable.DataApi.removeListener(mGoogleApiClient, this)
            mGoogleApiClient.disconnect()
            super.onDestroy()
        }

        override fun onConnected(connectionHint: Bundle?) {
            // Reads the config already stored, once per connection, and hands it to
            // ConfigFetchCallback; later changes arrive through onDataChanged.
            ConfigWatchFaceUtil.fetchConfigDataMap(mGoogleApiClient, ConfigFetchCallback(this))
            Wearable.DataApi.addListener(mGoogleApiClient, this)
        }

        /**
         * Nothing is done; the listener added in onConnected stays registered.
         */
        override fun onConnectionSuspended(cause: Int) {
        }

        override fun onDataChanged(dataEvents: DataEventBuffer) {
            // Events are applied in order, so when two events in one batch set the same kind of
            // theme, the later one wins.
            for (event in dataEvents) {
                // Only changes at the config path are used; deleted items and other paths are
                // ignored.
                if (event.type == DataEvent.TYPE_CHANGED &&
                    event.dataItem.uri.path == ConfigWatchFaceUtil.PATH_WITH_FEATURE
                ) {
                    updateUiForConfigDataMap(DataMapItem.fromDataItem(event.dataItem).dataMap)
                }
            }
        }

        /**
         * Adds the first theme's id only when the key is absent; a present id, even one that
         * matches no theme, is left as it is.
         */
        fun setDefaultValuesForMissingConfigKeys(config: DataMap) {
            if (!config.containsKey(ConfigWatchFaceUtil.KEY_THEME_ID)) {
                config.putInt(ConfigWatchFaceUtil.KEY_THEME_ID, ThemeConstant.themeList[0].themeId)
            }
        }

        /**
         * Re-reads all the stored settings (a reset writes them all), then applies KEY_THEME_ID by
         * its range: 1xx is the face theme, 2xx the ambient theme and 6xx the screen time; an id
         * that matches no entry changes none of them. Then redraws.
         */
        fun updateUiForConfigDataMap(config: DataMap) {
            // The stored settings are read first, so the id below overrides the stored value for
            // its one category.
            loadSettings()
            // A missing key reads as 0, which falls in no branch below, so then only the stored
            // settings apply.
            val id = config.getInt(ConfigWatchFaceUtil.KEY_THEME_ID)
            // Integer division picks the range: 203 / 100 = 2, so 203 is looked up among the
            // ambient themes only.
            when (id / 100) {
                1 -> ThemeConstant.themeList.find { it.themeId == id }?.let { mTheme = it }
                2 -> ThemeConstant.ambientThemes.find { it.themeId == id }?.let { mAmbientTheme = it }
                6 -> ThemeConstant.timeList.find { it.customTimeId == id }?.let { mScreenTime = it.screenTime }
            }
            invalidate()
        }

        /**
         * The theme, ambient theme, screen time, windows and complication slots, as the settings stored them.
         */
        private fun loadSettings() {
            val prefs = PreferencesManager.getInstance()
            // Stored ids are strings and are compared with each theme id's text form; a missing,
            // null or unknown id falls back to the first entry.
            val themeId = prefs.getValue("user_theme_id", "")
            mTheme = ThemeConstant.themeList.find { it.themeId.toString() == themeId } ?: ThemeConstant.themeList[0]
            val ambientId = prefs.getValue("user_ambient_theme_id", "")
            mAmbientTheme = ThemeConstant.ambientThemes.find { it.themeId.toString() == ambientId }
                ?: ThemeConstant.ambientThemes[0]
            // A missing or non-numeric value falls back to the first time entry's screen time.
            mScreenTime = prefs.getValue("screen_time", "")?.toIntOrNull() ?: ThemeConstant.timeList[0].screenTime
            // Only the exact value "1" shows the date, while the battery window below shows for
            // anything but "0".
            mShowDate = prefs.getValue("user_date_value", "0") == "1"
            mShowBatteryWindow = prefs.getValue("user_battery_window_value", "1") != "0"
            // Two levels: the master switch must be "1", and then each location shows only if its
            // own key, "complication_" plus its lowercased name, is "1".
            mShownComplications = if (prefs.getValue("should_show_complication", "0") != "1") emptyList() else
                ComplicationLocation.values().filter {
                    prefs.getValue("complication_" + it.name.toLowerCase(), "0") == "1"
                }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // The battery receiver is registered only while the face is visible.
            setBatteryReceiver(visible)
            // Restarts or stops the per-second loop for the new visibility.
            updateTimer()
        }

        private fun setBatteryReceiver(register: Boolean) {
            // Each branch acts only when the state really changes, so repeated calls with the same
            // value do nothing.
            if (register && !mRegisteredBatteryReceiver) {
                registerReceiver(mBatteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            } else if (!register && mRegisteredBatteryReceiver) {
                unregisterReceiver(mBatteryReceiver)
            }
            // The flag follows the request either way, which matches the receiver's state after
            // the branch above.
            mRegisteredBatteryReceiver = register
        }

        override fun onAmbientModeChanged(inAmbientMode: Boolean) {
            super.onAmbientModeChanged(inAmbientMode)
            if (!inAmbientMode) {
                // Keeps the screen on for the chosen screen time after the face wakes up.
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                // Acquired with a timeout, so the lock releases itself: a screen time of 15 holds
                // it for 15000 ms. The lock object is not kept, so nothing releases it earlier.
                powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "officerarmy:screen_time"
                ).acquire(mScreenTime * 1000L)
            }
            // Leaving ambient restarts the per-second loop; entering it redraws once and lets the
            // loop stop.
            updateTimer()
        }

        override fun onTimeTick() {
            // In ambient mode the per-second loop is stopped, so this periodic tick is what moves
            // the hands.
            super.onTimeTick()
            invalidate()
        }

        private fun updateTimer() {
            // Removing first keeps a single loop; without it each visibility or ambient change
            // would add another chain of posts.
            mUpdateTimeHandler.removeCallbacks(mUpdateTime)
            // Runs at once, so the face redraws immediately, and the loop reposts itself only if
            // visible and interactive.
            mUpdateTime.run()
        }

        override fun onComplicationDataUpdate(watchFaceComplicationId: Int, data: ComplicationData?) {
            // Null data removes the stored entry, so a cleared slot no longer has a tap action.
            if (data != null) mComplicationData[watchFaceComplicationId] = data else mComplicationData.remove(watchFaceComplicationId)
            // An id outside COMPLICATION_IDS has no drawable, and its data is only stored or
            // removed above.
            mComplicationDrawables[watchFaceComplicationId]?.setComplicationData(data)
            invalidate()
        }

        override fun onTapCommand(tapType: Int, x: Int, y: Int, eventTime: Long) {
            // Only completed taps act; touches and cancelled taps are ignored.
            if (tapType != TAP_TYPE_TAP) return
            for (location in mShownComplications) {
                // Tests against the bounds set in the last interactive onDraw; before the first
                // one they are empty, so no tap matches. If bounds overlap, every slot containing
                // the point sends its action.
                if (mComplicationDrawables[getComplicationId(location)]!!.bounds.contains(x, y)) {
                    // A slot with no data or no tap action does nothing.
                    mComplicationData[getComplicationId(location)]?.tapAction?.send()
                }
            }
        }

        override fun onDraw(canvas: Canvas, bounds: Rect) {
            // Read once per frame; every hand and the date come from this moment.
            mCalendar.timeInMillis = System.currentTimeMillis()
            val cx = bounds.exactCenterX()
            val cy = bounds.exactCenterY()
            val radius = bounds.width() / 2f
            val ambient = isInAmbientMode
            // In ambient mode the dial parts take this one colour; the hand fill, second hand and
            // info colours are set below, but none of those parts is drawn in ambient mode.
            val ambientColor = getColor(mAmbientTheme.ambientColor)
            mTrackPaint.color = if (ambient) ambientColor else getColor(mTheme.minuteTrackColor)
            mIndexPaint.color = if (ambient) ambientColor else getColor(mTheme.indexColor)
            mCounterPaint.color = if (ambient) ambientColor else getColor(mTheme.counterColor)
            mHandFramePaint.color = if (ambient) ambientColor else getColor(mTheme.handFrameColor)
            mHandPaint.color = getColor(mTheme.slnHandColor)
            mSecondPaint.color = getColor(mTheme.secondHandColor)
            mInfoPaint.color = getColor(mTheme.infoColor)

            if (ambient) {
                // Ambient mode skips the background drawable and clears to black.
                canvas.drawColor(Color.BLACK)
            } else {
                // The theme background is stretched over the whole bounds on every frame.
                getDrawable(mTheme.background)!!.apply { setBounds(bounds) }.draw(canvas)
            }

            // Minute track, hour indices and the 13-24 counter.
            mTrackPaint.strokeWidth = radius / 100
            mIndexPaint.strokeWidth = radius / 40
            // Ticks are 6 degrees apart, clockwise from 12; every fifth is an hour index starting
            // nearer the centre, at 0.82 of the radius instead of 0.9. Tick 15 is at 90 degrees,
            // sin 1 and cos 0, so it runs from (cx + 0.82r, cy) to (cx + 0.95r, cy), at three
            // o'clock.
            for (tick in 0 until 60) {
                val hour = tick % 5 == 0
                val angle = Math.toRadians(tick * 6.0)
                val inner = radius * if (hour) 0.82f else 0.9f
                // y subtracts the cosine because canvas y grows downward, which puts angle 0 at
                // the top.
                canvas.drawLine(
                    cx + inner * Math.sin(angle).toFloat(), cy - inner * Math.cos(angle).toFloat(),
                    cx + radius * 0.95f * Math.sin(angle).toFloat(), cy - radius * 0.95f * Math.cos(angle).toFloat(),
                    if (hour) mIndexPaint else mTrackPaint
                )
            }
            mCounterPaint.textAlign = Paint.Align.CENTER
            mCounterPaint.textSize = radius / 12
            // Hour 1, at 30 degrees, is labelled 13; hour 12, at 360 degrees, the top, is labelled
            // 24.
            for (hour in 1..12) {
                val angle = Math.toRadians(hour * 30.0)
                // Text is drawn on its baseline, so a third of the text size is added to y to
                // bring each number near the middle of its spot: at radius 200 the size is about
                // 16.7 and the shift about 5.6.
                canvas.drawText(
                    (hour + 12).toString(), cx + radius * 0.7f * Math.sin(angle).toFloat(),
                    cy - radius * 0.7f * Math.cos(angle).toFloat() + mCounterPaint.textSize / 3, mCounterPaint
                )
            }

            if (!ambient) {
                // Drawn only when interactive, and before the hands, so the hands pass over the
                // windows and complications.
                drawWindows(canvas, cx, cy, radius)
                for (location in mShownComplications) {
                    mComplicationDrawables[getComplicationId(location)]!!.apply {
                        // Bounds are set every frame from the centre and a scale of width / 400,
                        // which is 1 on a 400 px wide face, so they follow the surface size;
                        // onTapCommand tests taps against these same bounds.
                        setBounds(getComplicationLocationBounds(cx.toInt(), bounds.width() / 400f, location))
                    }.draw(canvas, mCalendar.timeInMillis)
                }
            }

            // Seconds move the minute hand between minutes, and dividing by 60f keeps the
            // fraction: 12 seconds add 0.2 minutes.
            val minutes = mCalendar.get(Calendar.MINUTE) + mCalendar.get(Calendar.SECOND) / 60f
            // HOUR runs 0 to 11, so 12 o'clock is 0. At 3:30:30, minutes is 30.5 and hours about
            // 3.51, giving 105.25 degrees for the hour hand and 183 for the minute hand.
            val hours = mCalendar.get(Calendar.HOUR) + minutes / 60f
            // Half widths are radius / 25 and radius / 35, so at radius 200 the hour hand is 8 and
            // the minute hand about 5.7 px each side of its axis.
            drawHand(canvas, cx, cy, hours * 30, radius * 0.5f, radius / 25, ambient)
            drawHand(canvas, cx, cy, minutes * 6, radius * 0.75f, radius / 35, ambient)
            if (!ambient) {
                mSecondPaint.strokeWidth = radius / 100
                // The second hand jumps in whole seconds, 6 degrees each, matching the
                // once-a-second redraw.
                val angle = Math.toRadians(mCalendar.get(Calendar.SECOND) * 6.0)
                canvas.drawLine(
                    cx, cy, cx + radius * 0.85f * Math.sin(angle).toFloat(),
                    cy - radius * 0.85f * Math.cos(angle).toFloat(), mSecondPaint
                )
            }
        }

        private fun drawWindows(canvas: Canvas, cx: Float, cy: Float, radius: Float) {
            // Both windows share size and column: at radius 200 and cx 200 they are 60 by 30 px
            // with the left edge at 60, centred 0.55 of the radius left of the centre.
            val width = (radius * 0.3f).toInt()
            val height = (radius * 0.15f).toInt()
            // width / 2 is integer division before it meets the float.
            val left = (cx - radius * 0.55f - width / 2).toInt()
            mInfoPaint.textAlign = Paint.Align.CENTER
            // Text takes 70% of the window height, is centred across the window and has its
            // baseline three quarters of the way down.
            mInfoPaint.textSize = height * 0.7f
            if (mShowDate) {
                // The date window's bottom sits at cy - 0.05r and the battery window's top at cy +
                // 0.05r, so the two are always about 0.1r apart; at radius 200 and cy 200 they
                // span y 160 to 190 and 210 to 240.
                val top = (cy - radius * 0.2f).toInt()
                getDrawable(mTheme.dateWindow)!!.apply { setBounds(left, top, left + width, top + height) }.draw(canvas)
                canvas.drawText(mCalendar.get(Calendar.DAY_OF_MONTH).toString(), left + width / 2f, top + height * 0.75f, mInfoPaint)
            }
            if (mShowBatteryWindow) {
                val top = (cy + radius * 0.05f).toInt()
                getDrawable(mTheme.powerWindow)!!.apply { setBounds(left, top, left + width, top + height) }.draw(canvas)
                // Shows batteryLevel as last set, which is 100 until the receiver reports.
                canvas.drawText("$batteryLevel%", left + width / 2f, top + height * 0.75f, mInfoPaint)
            }
        }

        /**
         * Hour and minute hands: filled with slnHandColor and outlined with handFrameColor, or only
         * outlined, in the ambient colour, in ambient mode.
         */
        private fun drawHand(canvas: Canvas, cx: Float, cy: Float, degrees: Float, length: Float, halfWidth: Float, ambient: Boolean) {
            // A triangle with its base, 2 × halfWidth wide, across the centre and its tip length
            // straight up at 12 o'clock; the rotation below turns it to its angle.
            val path = Path().apply {
                moveTo(cx - halfWidth, cy)
                lineTo(cx, cy - length)
                lineTo(cx + halfWidth, cy)
                close()
            }
            // save and restore keep this rotation from reaching anything drawn after the hand.
            canvas.save()
            // Rotates clockwise by degrees around the centre, so 90 points the tip at three
            // o'clock.
            canvas.rotate(degrees, cx, cy)
            if (!ambient) {
                canvas.drawPath(path, mHandPaint)
            }
            // The outline is a third of the half width: about 2.7 px for the hour hand at radius
            // 200.
            mHandFramePaint.strokeWidth = halfWidth / 3
            canvas.drawPath(path, mHandFramePaint)
            canvas.restore()
        }
    }

    companion object {
        /**
         * The topic that onCreate subscribes to for push messages.
         */
        private const val PUSH_TOPIC = "new_watchface"
    }
}
