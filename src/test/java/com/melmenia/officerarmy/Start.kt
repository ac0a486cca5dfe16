package com.melmenia.officerarmy

import android.content.Intent
import android.graphics.Rect
import android.service.wallpaper.WallpaperService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command, not a test: starts the settings as the watch's settings action would
 * and the watch face as the system binds it, then prints the settings rows and what the face drew.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        val settings = packageManager.resolveActivity(Intent("com.melmenia.officerarmy.CONFIG"), 0)!!.activityInfo.name
        val config = startConfig()
        println("Settings ($settings):")
        rows(config.list(R.id.setting_list)).forEach { println("  $it") }

        val face = packageManager.resolveService(Intent(WallpaperService.SERVICE_INTERFACE), 0)!!.serviceInfo.name
        val engine = startFace()
        engine.invalidate()
        println("Watch face ($face) drew:")
        println(shadowOf(engine.canvas).description.prependIndent("  "))
        println("  Texts: " + texts(engine.canvas).joinToString(" "))
    }
}
