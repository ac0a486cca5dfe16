/*
 * Lets the user enter a promo code. On success it sets the premium and first-purchase preferences,
 * opens the success screen and closes itself with RESULT_OK. Any failed check shows the same
 * warning toast and leaves the screen open.
 */
package com.melmenia.officerarmy.promo

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.uitility.PreferencesManager

class PromotionInputActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_input)
        findViewById<MaterialButton>(R.id.btRedeem).setOnClickListener {
            // The input is trimmed and lowercased, and the resource code is lowercased below, so "
            // PROMO " matches "promo".
            val token = findViewById<TextInputEditText>(R.id.etToken).text.toString().trim().toLowerCase()
            val promoCode = getString(R.string.promo_code).toLowerCase()
            // Redemption needs all three checks: the current time is inside the promotion window,
            // the input is not blank, and it equals the code.
            if (isDateBetweenPromotion() && token.isNotBlank() && token == promoCode) {
                initFirstPurchase()
                PreferencesManager.getInstance().setValue("key_preminum", "1");
                startActivity(Intent(this, PromoCodeSuccessActivity::class.java))
                setResult(RESULT_OK, Intent())
                finish()
            } else {
                Toast.makeText(applicationContext, getString(R.string.promo_warning), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
        }
    }


    private fun initFirstPurchase() {

        // user_date_value is set only while first_buy is still at its default "0". Because
        // first_buy is then set to "1", later redemptions leave user_date_value unchanged.
        if (PreferencesManager.getInstance().getValue("first_buy", "0").equals("0")) {
            PreferencesManager.getInstance().setValue("user_date_value", "1")
        }
        PreferencesManager.getInstance().setValue("first_buy", "1")

    }

}
