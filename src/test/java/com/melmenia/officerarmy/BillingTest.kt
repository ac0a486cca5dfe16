/*
 * Robolectric tests of the premium gate in ActivityConfig. Without a purchase, a premium colour is
 * refused and nothing is stored. Once a purchase is recorded, the settings list drops its buying
 * rows after the activity pauses and resumes, and the premium settings unlock.
 */
package com.melmenia.officerarmy

import android.content.Intent
import com.android.billingclient.api.BillingClient
import com.melmenia.officerarmy.config.ActivityConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * Runs after each test so no purchase carries over into the next one.
     */
    @After fun forgetPurchases() = BillingClient.clearPurchases()

    @Test fun unpaidPurchaseUnlocksNothing() {
        val activity = startConfig()
        // Row 9 is tapped first, and the list must still offer the Buy and Promotion rows
        // afterwards.
        tap(activity.list(R.id.setting_list), 9)
        assertTrue(rows(activity.list(R.id.setting_list)).containsAll(listOf("Buy", "Promotion")))
        tap(activity.list(R.id.setting_list), 1)
        // The tap on row 3 must only bring up the toast, and both preferences must stay unset.
        tap(activity.list(R.id.color_list), 3)
        assertEquals("Buy premium to unlock", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("unset", "unset"), listOf(pref("first_buy"), pref("user_theme_id")))
    }

    @Test fun recordedPurchaseUnlocksOnResume() {
        val controller = Robolectric.buildActivity(ActivityConfig::class.java, Intent("com.melmenia.officerarmy.CONFIG")).setup()
        idle()
        buyPremium()
        // The purchase is expected to be picked up on resume, so the pause and resume are part of
        // what is checked.
        controller.pause().resume()
        idle()
        val activity = controller.get()
        val rows = rows(activity.list(R.id.setting_list))
        // Nine rows, with both buying rows gone.
        assertEquals(9, rows.size)
        assertFalse(rows.contains("Buy") || rows.contains("Promotion"))
        assertTrue(rows.contains("Date: on"))
        assertEquals(listOf("1", "1", "1"), listOf(pref("first_buy"), pref("key_preminum"), pref("user_date_value")))
        // Row 4 must now open the date window fragment.
        tap(activity.list(R.id.setting_list), 4)
        assertNotNull(activity.fragmentManager.findFragmentByTag("Date Window fragment"))
    }
}
