package com.melmenia.officerarmy.config.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Talks to Play Billing for [activity]: connects on construction, then reports owned purchases
 * and the results of purchase flows to [updatesListener].
 */
class BillingManager(
    private val activity: Activity,
    private val updatesListener: BillingUpdatesListener
) : PurchasesUpdatedListener {
    private val TAG = "BillingManager"
    private val billingClient: BillingClient = BillingClient.newBuilder(activity).setListener(this).build()
    private var billingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED

    /** Hears what the billing client has to say to the app. */
    interface BillingUpdatesListener {
        fun onBillingClientSetupFinished()
        fun onConsumeFinished(token: String?, result: Int)
        fun onPurchasesUpdated(purchases: List<Purchase>?)
    }

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                billingClientResponseCode = responseCode
                if (responseCode == BillingResponse.OK) {
                    updatesListener.onBillingClientSetupFinished()
                    queryPurchases()
                } else {
                    Log.w(TAG, "Billing setup failed: $responseCode")
                }
            }

            override fun onBillingServiceDisconnected() {
                billingClientResponseCode = BillingResponse.SERVICE_DISCONNECTED
            }
        })
    }

    /** The setup's response code: -1 until connected, 0 (OK) once connected. */
    fun getBillingClientResponseCode(): Int = billingClientResponseCode

    /** Hands the owned in-app purchases to the listener, as a purchase flow's result would be. */
    fun queryPurchases() {
        val result = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
        onPurchasesUpdated(result.responseCode, result.purchasesList)
    }

    /** Starts buying [skuId] of type [billingType]; the result comes to [onPurchasesUpdated]. */
    fun initiatePurchaseFlow(skuId: String, billingType: String) {
        val params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build()
        billingClient.launchBillingFlow(activity, params)
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        when (responseCode) {
            BillingResponse.OK -> updatesListener.onPurchasesUpdated(purchases)
            BillingResponse.USER_CANCELED -> Log.i(TAG, "Purchase flow cancelled by the user")
            else -> Log.w(TAG, "Purchases update failed: $responseCode")
        }
    }

    /** Ends the connection to the billing client. */
    fun destroy() {
        billingClient.endConnection()
    }
}
