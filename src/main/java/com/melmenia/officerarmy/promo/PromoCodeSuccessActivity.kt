/*
 * Shows the promo success screen. Tapping the Okay button finishes it with RESULT_OK and an intent
 * holding EXTRA_CONFIRM = true, which is delivered to a caller that started it for a result.
 */
package com.melmenia.officerarmy.promo

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButton
import com.melmenia.officerarmy.R

class PromoCodeSuccessActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_success)
        val btn:MaterialButton = findViewById(R.id.btOkay)
        btn.setOnClickListener {
            val intent = Intent()
            intent.putExtra(EXTRA_CONFIRM, true)
            setResult(RESULT_OK, intent)
            finish()
        }
    }
    companion object {
        const val EXTRA_CONFIRM = "confirm"
    }

}
