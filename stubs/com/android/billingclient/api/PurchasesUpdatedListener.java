/*
 * Stand-in for Play Billing's PurchasesUpdatedListener: the served client only talks to the Play
 * Store app, which these machines lack; this one works in the app's process and reaches no network.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
