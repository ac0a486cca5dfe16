/*
 * These Robolectric tests drive the settings activity the way a finger would, using the shared
 * tap, click and touch helpers. They then check the visible row texts, the latest toast and the
 * stored preferences. Each test builds a fresh activity with startConfig, or with premiumConfig,
 * which records a premium purchase first. The positions in setting_list follow the order asserted
 * in the first test: 1 color, 2 ambient color, 3 screen time, 4 date, 5 complications, 6 reset, 7
 * more dials and 8 battery window. pref gives "unset" for a key never written, which is how tests
 * show that nothing was saved.
 */
package com.melmenia.officerarmy

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Parcel
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationHelperActivity
import android.support.wearable.complications.ComplicationProviderInfo
import android.support.wearable.complications.ProviderChooserIntent
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.billingclient.api.BillingClient
import com.melmenia.officerarmy.config.ActivityConfig
import com.melmenia.officerarmy.config.date.DateAdapter
import com.melmenia.officerarmy.model.DateItem
import com.melmenia.officerarmy.model.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Clears purchases after every test, so a purchase recorded by premiumConfig cannot unlock
     * rows in a later test that expects the premium-only refusals.
     */
    @After fun forgetPurchases() = BillingClient.clearPurchases()

    /**
     * rows joins each row's visible header, label and subtitle with ": ", so a row with a value
     * reads like "Color: Forest" and a header alone reads "Settings".
     */
    private fun ActivityConfig.settings() = rows(list(R.id.setting_list))
    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test fun listShowsRowsWithCurrentValues() {
        // With no purchase and no saved preferences, every row shows its default value.
        val rows = startConfig().settings()
        assertEquals(listOf("Settings", "Color: Forest", "Ambient Color: officer", "Screen Time: 5 second", "Date: off",
            "Complications", "Reset", "More Dials", "Battery Window", "Buy", "Promotion"), rows)
    }

    @Test fun colorPickShowsItsName() {
        val activity = premiumConfig()
        // Row 1 opens the color picker; position 3 of that list is the pick expected to read
        // "Desert", since position 0 is the title (see pickerHeaderSavesNothing).
        tap(activity.list(R.id.setting_list), 1)
        tap(activity.list(R.id.color_list), 3)
        assertTrue(activity.settings().contains("Color: Desert"))
    }

    @Test fun ambientColorPickShowsItsName() {
        val activity = premiumConfig()
        tap(activity.list(R.id.setting_list), 2)
        tap(activity.list(R.id.color_list), 3)
        assertTrue(activity.settings().contains("Ambient Color: Stealth"))
    }

    @Test fun screenTimeWarnsThenSavesThePick() {
        val activity = startConfig()
        // The first tap on screen time shows a dialog rather than the list; cancelling it must
        // leave the five-second default in place.
        tap(activity.list(R.id.setting_list), 3)
        activity.click(R.id.btn_cancel)
        assertTrue(activity.settings().contains("Screen Time: 5 second"))
        tap(activity.list(R.id.setting_list), 3)
        activity.click(R.id.btn_ok)
        tap(activity.list(R.id.screen_time_list), 2)
        // Position 2 of the screen-time list stores two strings: the seconds shown, "10", and a
        // separate id, "602".
        assertEquals(listOf("10", "602"), listOf(pref("screen_time"), pref("screen_time_id")))
        assertTrue(activity.settings().contains("Screen Time: 10 second"))
    }

    @Test fun dateHidesAndShows() {
        val activity = premiumConfig()
        // The date row reuses the color_list id for its picker: position 2 stores "0" and shows
        // "off", and position 1 stores "1" and shows "on".
        tap(activity.list(R.id.setting_list), 4)
        tap(activity.list(R.id.color_list), 2)
        assertEquals("0", pref("user_date_value"))
        assertTrue(activity.settings().contains("Date: off"))
        tap(activity.list(R.id.setting_list), 4)
        tap(activity.list(R.id.color_list), 1)
        assertEquals("1", pref("user_date_value"))
        assertTrue(activity.settings().contains("Date: on"))
    }

    @Test fun dateRowWithoutImageShowsNoOldImage() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = DateAdapter(context, listOf(DateItem("Show Date", R.drawable.ic_visibility_grey_500_24dp, true), DateItem("Plain", -1, false)))
        // The same holder is bound first at position 1 and then at position 2, as RecyclerView
        // does when it recycles a view. The assertion therefore catches a drawable left over from
        // the earlier bind when the second item has no image (-1).
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 1)
        adapter.onBindViewHolder(holder, 1)
        adapter.onBindViewHolder(holder, 2)
        assertNull(holder.itemView.findViewById<ImageView>(R.id.color).drawable)
    }

    @Test fun settingsListSurvivesAParcel() {
        val parcel = Parcel.obtain()
        // Writing the fragment's arguments into a Parcel and reading them back from position 0
        // pushes each Settings through its Parcelable code instead of passing the same objects
        // back.
        parcel.writeBundle(startConfig().fragmentManager.findFragmentByTag("Settings Fragment").arguments)
        parcel.setDataPosition(0)
        // Settings' own class loader is needed for readBundle to rebuild the custom Parcelables;
        // the list is stored under the key "isPremium".
        val list = parcel.readBundle(Settings::class.java.classLoader)!!.getParcelableArrayList<Settings>("isPremium")!!
        assertEquals(listOf("Color", "Forest"), listOf(list[0].title, list[0].value))
    }

    @Test fun chosenComplicationShowsAndIsStored() {
        val activity = premiumConfig()
        // chooseTop taps row 5 and then the top slot, and returns the intent the activity started
        // for a result, which must target the helper activity.
        val chooser = activity.chooseTop()
        assertEquals(ComplicationHelperActivity::class.java.name, chooser.component!!.className)
        val info = ComplicationProviderInfo(Icon.createWithResource(activity, R.drawable.add_complication), ComplicationData.TYPE_SHORT_TEXT)
        // Feeds back a RESULT_OK carrying a provider info, as the system chooser would, so the
        // activity shows the slot's background and stores "1" for both keys.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra(ProviderChooserIntent.EXTRA_PROVIDER_INFO, info))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.top_complication_background).visibility)
        assertEquals(listOf("1", "1"), listOf(pref("complication_top"), pref("should_show_complication")))
    }

    @Test fun resetCancelKeepsAndOkWritesDefaults() {
        val activity = premiumConfig()
        tap(activity.list(R.id.setting_list), 1)
        tap(activity.list(R.id.color_list), 3)
        // Reset (row 6) asks first: cancel keeps the earlier Desert pick stored as "103", and OK
        // writes "101" and "201" and shows the default names again.
        tap(activity.list(R.id.setting_list), 6)
        activity.click(R.id.btn_cancel)
        assertEquals("103", pref("user_theme_id"))
        assertTrue(activity.settings().contains("Color: Desert"))
        tap(activity.list(R.id.setting_list), 6)
        activity.click(R.id.btn_ok)
        assertTrue(activity.settings().containsAll(listOf("Color: Forest", "Ambient Color: Officer")))
        assertEquals(listOf("101", "201"), listOf(pref("user_theme_id"), pref("user_ambient_theme_id")))
    }

    @Test fun moreDialsOpensTheStoreOrSaysItCannot() {
        val activity = startConfig()
        val application = RuntimeEnvironment.getApplication()
        // Row 7 starts a VIEW intent. After checkActivities(true), Robolectric throws
        // ActivityNotFoundException for intents it cannot resolve, and the activity is expected to
        // answer that with the toast.
        tap(activity.list(R.id.setting_list), 7)
        val intent = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", intent.dataString)
        shadowOf(application).checkActivities(true)
        tap(activity.list(R.id.setting_list), 7)
        assertEquals("Unable to load, Please try again later!", toast())
    }

    @Test fun swipeRightDismissesPicker() {
        val activity = startConfig()
        tap(activity.list(R.id.setting_list), 1)
        val picker = activity.fragmentManager.findFragmentByTag("Color fragment").view
        // The picker view has no size until laid out, so the touches would land outside it.
        layOut(picker)
        // A drag from x 20 to 350 at a fixed y is a 330-pixel rightward swipe; idle then runs the
        // posted dismissal, and the color must stay Forest.
        touch(picker, MotionEvent.ACTION_DOWN, 20f, 200f)
        for (x in listOf(100f, 200f, 350f)) touch(picker, MotionEvent.ACTION_MOVE, x, 200f)
        touch(picker, MotionEvent.ACTION_UP, 350f, 200f)
        idle()
        assertNull(activity.findViewById(R.id.color_list))
        assertTrue(activity.settings().contains("Color: Forest"))
    }

    @Test fun batteryWindowHides() {
        val activity = startConfig()
        // Row 8 opens a list whose header reads "Power Window". Position 2 stores "0" and closes
        // the picker, and the row keeps no subtitle value.
        tap(activity.list(R.id.setting_list), 8)
        assertEquals("Power Window", rows(activity.list(R.id.color_list))[0])
        tap(activity.list(R.id.color_list), 2)
        assertEquals("0", pref("user_battery_window_value"))
        assertNull(activity.findViewById(R.id.color_list))
        assertTrue(activity.settings().contains("Battery Window"))
    }

    @Test fun themePickersRefuseWithoutPremium() {
        for (row in listOf(1, 2)) {
            // Each pass resets the toasts and starts a fresh activity, so toast() reads only that
            // pass's message. Picking row 1 or 2 without premium stores neither theme.
            ShadowToast.reset()
            val activity = startConfig()
            tap(activity.list(R.id.setting_list), row)
            tap(activity.list(R.id.color_list), 3)
            assertEquals("Buy premium to unlock", toast())
        }
        assertEquals(listOf("unset", "unset"), listOf(pref("user_theme_id"), pref("user_ambient_theme_id")))
    }

    @Test fun premiumRowsRefuseWithoutPremium() {
        val activity = startConfig()
        // Date (4) and complications (5) both refuse without premium, opening neither the picker
        // list nor the slot screen.
        for (row in listOf(4, 5)) {
            ShadowToast.reset()
            tap(activity.list(R.id.setting_list), row)
            assertEquals("Buy premium to unlock", toast())
        }
        assertNull(activity.findViewById(R.id.color_list))
        assertNull(activity.findViewById(R.id.top_complication))
    }

    @Test fun pickerHeaderSavesNothing() {
        val activity = premiumConfig()
        tap(activity.list(R.id.setting_list), 1)
        // Position 0 of the picker is its title: tapping it only shows a toast and stores nothing.
        tap(activity.list(R.id.color_list), 0)
        assertEquals("You just clicked the title, Please select a color!", toast())
        assertEquals("unset", pref("user_theme_id"))
    }

    @Test fun cancelledChooserChangesNothing() {
        val activity = premiumConfig()
        // A cancelled chooser leaves the slot background INVISIBLE and writes neither key.
        shadowOf(activity).receiveResult(activity.chooseTop(), Activity.RESULT_CANCELED, null)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.top_complication_background).visibility)
        assertEquals(listOf("unset", "unset"), listOf(pref("complication_top"), pref("should_show_complication")))
    }
}
