/*
 * Stores the broadcast's level extra on the watch face, or -1 when the extra is absent, then
 * invalidates the engine so it redraws.
 */
package com.melmenia.officerarmy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class WearBatteryReceiver(private val watchFace: MyWatchFace, private val engine: MyWatchFace.Engine) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        watchFace.batteryLevel = intent.getIntExtra("level", -1)
        engine.invalidate()
    }
}
