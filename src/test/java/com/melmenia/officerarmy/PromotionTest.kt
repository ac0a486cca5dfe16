/*
 * Robolectric tests of the promotion code flow. They cover the settings row that opens
 * PromotionInputActivity, the refusal of codes, the date window checked by isDateBetweenPromotion,
 * and how ActivityConfig reacts to the success screen's result. Time in the promo package is
 * driven through SystemClock, so the window test sets the clock and the code under test reads it.
 */
package com.melmenia.officerarmy

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.melmenia.officerarmy.promo.PromoCodeSuccessActivity
import com.melmenia.officerarmy.promo.PromotionInputActivity
import com.melmenia.officerarmy.promo.isDateBetweenPromotion
import com.melmenia.officerarmy.uitility.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** Instruments the promo code so its System.currentTimeMillis follows SystemClock, which the tests set. */
@Config(instrumentedPackages = ["com.melmenia.officerarmy.promo"])
@RunWith(RobolectricTestRunner::class)
class PromotionTest {
    /** Moves "now" (forward only) to noon of [date]; app code reads it through System.currentTimeMillis. */
    private fun now(date: LocalDate) = SystemClock.setCurrentTimeMillis(date.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())

    /** Opens the promotion screen from its row, as the user does, and redeems [token]: it must be refused. */
    private fun assertRefused(token: String) {
        // Each call opens a fresh settings screen, so each token is tried from the start of the
        // flow.
        val config = startConfig()
        tap(config.list(R.id.setting_list), 10)
        // The row must start the input screen for a result, with the request code that the test
        // pins.
        val started = shadowOf(config).nextStartedActivityForResult
        assertEquals(PromotionInputActivity::class.java.name, started.intent.component!!.className)
        assertEquals(4751, started.requestCode)
        // The input screen is built from the very intent the settings screen sent.
        val input = Robolectric.buildActivity(PromotionInputActivity::class.java, started.intent).setup().get()
        input.findViewById<TextInputEditText>(R.id.etToken).setText(token)
        input.findViewById<MaterialButton>(R.id.btRedeem).performClick()
        // A refused code shows the warning, keeps the screen open and leaves both premium
        // preferences at "0".
        assertEquals(input.getString(R.string.promo_warning), ShadowToast.getTextOfLatestToast())
        assertFalse(input.isFinishing)
        assertEquals("0", PreferencesManager.getInstance().getValue("key_preminum", "0"))
        assertEquals("0", PreferencesManager.getInstance().getValue("first_buy", "0"))
    }

    @Test
    fun promotionRowOpensInputThatRefusesCodes() {
        // Both a plausible-looking code and empty input must be refused.
        assertRefused("spring2020")
        assertRefused("")
    }

    @Test
    fun promotionIsOpenOnlyInsideItsWindow() {
        // The dates go forward because now only moves the clock forward: the first falls before
        // the window and the second inside it.
        now(LocalDate.of(2019, 10, 15))
        assertFalse(isDateBetweenPromotion())
        now(LocalDate.of(2019, 12, 15))
        assertTrue(isDateBetweenPromotion())
        // Back to the real current time, which must fall after the window.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        assertFalse(isDateBetweenPromotion())
    }

    @Test
    fun successConfirmsAndSettingsRebuildTheList() {
        // The success screen is checked on its own first: pressing okay must finish it with
        // RESULT_OK and the confirm extra set.
        val success = Robolectric.buildActivity(PromoCodeSuccessActivity::class.java).setup().get()
        success.findViewById<MaterialButton>(R.id.btOkay).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(success).resultCode)
        assertTrue(shadowOf(success).resultIntent.getBooleanExtra(PromoCodeSuccessActivity.EXTRA_CONFIRM, false))
        assertTrue(success.isFinishing)

        val config = startConfig()
        tap(config.list(R.id.setting_list), 10)
        // The fragment shown before the result, kept so it can be compared by identity.
        val before = config.fragmentManager.findFragmentById(R.id.fragment_holder)
        // The result carries RESULT_OK and an empty intent without the confirm extra, so the
        // settings screen must act on the result code alone.
        shadowOf(config).receiveResult(shadowOf(config).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        idle()
        val after = config.fragmentManager.findFragmentById(R.id.fragment_holder)
        // A new fragment instance is required, not a refresh of the old one.
        assertTrue(after !== before)
        // The rebuilt list must have eleven rows.
        assertEquals(11, after.view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.setting_list).adapter!!.itemCount)
    }
}
