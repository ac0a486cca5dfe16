package com.melmenia.officerarmy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.melmenia.officerarmy.config.ActivityConfig
import com.melmenia.officerarmy.uitility.PreferencesManager
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs what is posted on the main looper, as the watch's UI thread would. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Starts the settings as the watch's settings action does. */
fun startConfig(intent: Intent = Intent("com.melmenia.officerarmy.CONFIG")): ActivityConfig {
    val activity = Robolectric.buildActivity(ActivityConfig::class.java, intent).setup().get()
    idle()
    return activity
}

/** Records a premium purchase in the billing stand-in: only a test does this. */
fun buyPremium() = BillingClient.recordPurchase(Purchase("{\"productId\":\"officerarmy_premium\",\"purchaseToken\":\"t\"}", "s"))

/** Starts the settings after a premium purchase. */
fun premiumConfig(): ActivityConfig {
    buyPremium()
    return startConfig()
}

/** Binds the face as the watch's system does and shows it. */
fun startFace(): MyWatchFace.Engine {
    val engine = Robolectric.setupService(MyWatchFace::class.java).onCreateEngine()
    engine.onCreate(null)
    engine.onVisibilityChanged(true)
    idle()
    return engine
}

/** The stored setting [key], or "unset". */
fun pref(key: String) = PreferencesManager.getInstance().getValue(key, "unset")

/** Clicks the view [id] of the screen shown now. */
fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/** The list of the screen shown now. */
fun Activity.list(id: Int): RecyclerView = findViewById(id)

/** Lays [view] out on a 400 x 400 screen. */
fun layOut(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 400, 400)
}

/** Scrolls [list] to the row at [position] and lays it out. */
fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    layOut(list)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the row at [position] of [list], as a finger would. */
fun tap(list: RecyclerView, position: Int) {
    val row = row(list, position)
    touch(list, MotionEvent.ACTION_DOWN, row.left + row.width / 2f, row.top + row.height / 2f)
    touch(list, MotionEvent.ACTION_UP, row.left + row.width / 2f, row.top + row.height / 2f)
    idle()
}

fun touch(view: View, action: Int, x: Float, y: Float) {
    val time = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
}

/** The texts of each row: label and subtitle. */
fun rows(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).map { position ->
    val row = row(list, position)
    listOf(R.id.txtHeader, R.id.label, R.id.subtitle).mapNotNull { row.findViewById<TextView>(it)?.takeIf { it.visibility == View.VISIBLE }?.text }
        .filter { it.isNotEmpty() }.joinToString(": ")
}

/** The texts that were drawn on [canvas], in order. */
fun texts(canvas: android.graphics.Canvas): List<String> = shadowOf(canvas).let { c -> (0 until c.textHistoryCount).map { c.getDrawnTextEvent(it).text } }

/** Opens the complication slots and taps the top one: the chooser's intent is returned. */
fun ActivityConfig.chooseTop(): Intent {
    tap(list(R.id.setting_list), 5)
    findViewById<View>(R.id.top_complication).performClick()
    idle()
    return shadowOf(this).nextStartedActivityForResult.intent
}
