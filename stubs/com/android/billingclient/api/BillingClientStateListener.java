/*
 * Stand-in for Play Billing's BillingClientStateListener: the served client only talks to the Play
 * Store app, which these machines lack; this one works in the app's process and reaches no network.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
