/*
 * A Wear configuration screen that shows a list of settings built from stored preferences. It
 * sends chosen theme ids to the shared watch-face config through the Wearable data API and handles
 * the premium in-app purchase. Each change rebuilds the list with initSettings and swaps a fresh
 * SettingsFragment into fragment_holder. A change can be a click, a dismissal or a purchase
 * update. mGoogleApiClient is connected in onStart and disconnected in onStop. The billing manager
 * is created in onCreate, queried in onResume and destroyed in onDestroy.
 */
package com.melmenia.officerarmy.config

import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.wearable.activity.WearableActivity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.Wearable
import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.config.billing.BillingManager
import com.melmenia.officerarmy.config.listener.ConfigWatchFaceUtil
import com.melmenia.officerarmy.config.settings.SettingsFragment
import com.melmenia.officerarmy.model.Settings
import com.melmenia.officerarmy.uitility.PreferencesManager

class ActivityConfig : WearableActivity(),
    SettingItemClickListener,
    BillingManager.BillingUpdatesListener,
    IBuyPremium {
    private val TAG: String = javaClass.name
    /**
     * Every initSettings call rebuilds this from preferences, and the order of additions is the
     * row order handed to SettingsFragment.
     */
    private lateinit var settingsList: ArrayList<Settings>
    private lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Set true when a purchase update holds the premium sku and false when purchases arrive null;
     * its only use is the key_preminum preference.
     */
    private var isPremium: Boolean = false
    private lateinit var mBillingManager: BillingManager

    companion object {
        const val KEY_URL = "url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config)

        // When launched with a package id in the url extra, opens that app's store page through
        // the market scheme. If no activity handles that scheme, it falls back to the web URL.
        // Setup below continues either way.
        val id = intent.getStringExtra(KEY_URL)
        if (id != null) {
            var uri: Uri

            try {
                uri = Uri.parse("market://details?id=$id")
                startActivity(Intent(Intent.ACTION_VIEW, uri))

            } catch (e: ActivityNotFoundException) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=$id")
                startActivity(Intent(Intent.ACTION_VIEW, uri))

            }
        }

        // These callbacks only log, so a suspended or failed connection is not retried here.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                override fun onConnected(connectionHint: Bundle?) {
                    Log.d(TAG, "onConnected: $connectionHint")
                }

                override fun onConnectionSuspended(cause: Int) {
                    Log.d(TAG, "onConnectionSuspended: $cause")
                }
            })
            .addOnConnectionFailedListener { result: ConnectionResult -> Log.d(TAG, "onConnectionFailed: $result") }
            .addApi(Wearable.API)
            .build()
        mBillingManager = BillingManager(this, this)

        PreferencesManager.initializeInstance(applicationContext)

        // settingsList must be built before newInstance reads it. This first fragment is added
        // rather than replaced and goes on the back stack.
        initSettings()
        Log.e(TAG, "adding fragment")
        addFragment(SettingsFragment.newInstance(settingsList), "Settings Fragment")
    }

    private fun initSettings() {
        PreferencesManager.initializeInstance(applicationContext)
        // Theme names fall back to their defaults even if getValue returns null.
        var themeName = PreferencesManager.getInstance().getValue("user_theme_name", "Forest") ?: "Forest"
        // A stored "5" gives the label "5 second".
        val screenTime = "${PreferencesManager.getInstance().getValue("screen_time", "5")} second"
        val ambientThemeName = PreferencesManager.getInstance().getValue("user_ambient_theme_name", "officer") ?: "officer"
        // Shows "on" only for an exact stored "1"; any other value, including the default "0",
        // shows "off".
        var dateValue = if (PreferencesManager.getInstance().getValue("user_date_value", "0") == "1") "on" else "off"

        // first_buy becomes "1" in initFirstPurchase. It sets the last argument of the date and
        // complications rows and decides whether the buy rows appear.
        val firstBuy = PreferencesManager.getInstance().getValue("first_buy", "0") == "1"

        val colorSetting = Settings("Color", R.drawable.ic_brush_grey_500_24dp, themeName, true)
        val ambientSetting = Settings("Ambient Color", R.drawable.ic_brush_grey_500_24dp, ambientThemeName, true)
        val screenTimeSetting = Settings("Screen Time", R.drawable.ic_brightness_6_grey_500_24dp, screenTime, true)
        val dateSetting = Settings("Date", R.drawable.ic_date_range_grey_500_24dp, dateValue, firstBuy, )
        val complicationSetting = Settings("Complications", R.drawable.ic_add_circle_outline_black_24dp, "", firstBuy, )
        val resetSetting = Settings("Reset", R.drawable.ic_restore_black_24dp, "", true)
        val moreDialsSetting = Settings("More Dials", R.drawable.ic_turned_in_black_24dp, "", true)
        val batteryWindowSetting = Settings("Battery Window", R.drawable.ic_visibility_grey_500_24dp, "", true)
        val buySetting = Settings("Buy", R.drawable.ic_turned_in_black_24dp, "", true)
        settingsList = ArrayList()
        settingsList.add(colorSetting)
        settingsList.add(ambientSetting)
        settingsList.add(screenTimeSetting)
        settingsList.add(dateSetting)
        settingsList.add(complicationSetting)
        settingsList.add(resetSetting)
        settingsList.add(moreDialsSetting)
        settingsList.add(batteryWindowSetting)
        // Before the first purchase the list gains the Buy and promotion rows, so it has 10 rows
        // instead of 8.
        if (!firstBuy) {
            settingsList.add(buySetting)
            val promoStr = getString(R.string.setting_promotion)
            settingsList.add(Settings(promoStr, R.drawable.ic_promo, "", true))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result goes through onClick with 555. Because 555 is non-negative, it is written
        // as the theme id and the list is rebuilt.
        if (resultCode == Activity.RESULT_OK) {
            onClick(555)
        }
    }

    /**
     * By default this adds the fragment over the current one and pushes it on the back stack under
     * the tag. Refreshing callers pass replace = true, which still records a back-stack entry.
     */
    fun addFragment(fragment: Fragment, tag: String, addToBackStack: Boolean = true, replace: Boolean = false) {
        var ft = fragmentManager.beginTransaction()

        if (replace) {
            ft.replace(R.id.fragment_holder, fragment, tag)
        } else {
            ft.add(R.id.fragment_holder, fragment, tag)
        }

        if (addToBackStack)
            ft.addToBackStack(tag)

        ft.commit()
    }

    /**
     * Ids below zero only refresh the list; zero and above are also sent to the watch face as a
     * theme id.
     */
    override fun onClick(id: Int) {
        if (id >= 0) {
            updateConfigDataItem(id)
        }

        initSettings()
        addFragment(SettingsFragment.newInstance(settingsList), "Settings Fragment", replace = true)

    }

    /**
     * Builds a map holding only KEY_THEME_ID and passes it, with this activity's client, to
     * overwriteKeysInConfigDataMap.
     */
    private fun updateConfigDataItem(themeId: Int) {

        var newConfig = DataMap()
        newConfig.putInt(ConfigWatchFaceUtil.KEY_THEME_ID, themeId)

        ConfigWatchFaceUtil.overwriteKeysInConfigDataMap(mGoogleApiClient, newConfig)
    }

    override fun onBillingClientSetupFinished() {
        Log.e(TAG, "onBillingClientSetupFinished")
    }

    override fun onConsumeFinished(token: String?, result: Int) {
    }

    /**
     * A null list sets isPremium false and returns without touching the screen. A non-null list
     * still rebuilds the settings, even when it is empty or lacks the premium sku.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>?) {
        purchases?.apply {
            purchases.forEach({
                // initFirstPurchase runs before key_preminum is saved.
                if (it.sku == "officerarmy_premium") {
                    isPremium = true
                    initFirstPurchase()
                    PreferencesManager.initializeInstance(this@ActivityConfig)
                    // isPremium was set true just above, so this always writes "1".
                    PreferencesManager.getInstance().setValue("key_preminum", if (isPremium) "1" else "0")
                }
            })
        } ?: let {
            isPremium = false
            return
        }

        initSettings()
        addFragment(SettingsFragment.newInstance(settingsList), "Settings Fragment", replace = true)
    }

    /**
     * Turns the date on only while first_buy is still "0", then marks first_buy "1". Later
     * purchases therefore leave the user's date choice alone.
     */
    private fun initFirstPurchase() {
        if (PreferencesManager.getInstance().getValue("first_buy", "0") == "0") {
            PreferencesManager.getInstance().setValue("user_date_value", "1")
        }

        PreferencesManager.getInstance().setValue("first_buy", "1")
    }

    override fun onBuyClick() {

        // Uses the same sku that onPurchasesUpdated matches.
        mBillingManager.initiatePurchaseFlow("officerarmy_premium", BillingClient.SkuType.INAPP)
    }

    /**
     * Rebuilds the list from current preferences and replaces the shown fragment, like onClick
     * with a negative id.
     */
    override fun onDismiss() {
        initSettings()
        addFragment(SettingsFragment.newInstance(settingsList), "Settings Fragment", replace = true)
    }

    override fun onStart() {
        mGoogleApiClient.connect()
        super.onStart()
    }

    override fun onStop() {

        // Disconnects only when a connection was actually made after onStart's connect call.
        if (mGoogleApiClient.isConnected) {
            mGoogleApiClient.disconnect()
        }

        super.onStop()
    }

    override fun onDestroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (mBillingManager != null) {
            // 0 is the billing client's OK response code
            if (mBillingManager.getBillingClientResponseCode() == 0) {
                // Purchases are requested on every resume, and only when the billing client
                // reports the OK code.
                mBillingManager.queryPurchases()
            }
        }
    }

}
