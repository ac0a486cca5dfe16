/*
 * Stand-in for Play Billing's BillingClient (the 1.x API with int response codes): the served
 * client only talks to the Play Store app, which these machines lack; this one works in the app's
 * process and reaches no network. With no store, it answers unpaid: nothing is owned and a
 * launched purchase ends without one. Only a test's own recordPurchase call makes a purchase exist.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponse() {
        }
    }

    private static final List<Purchase> PURCHASES = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Only tests call this: records an owned in-app purchase for every client of the process. */
    public static void recordPurchase(Purchase purchase) {
        synchronized (PURCHASES) {
            PURCHASES.add(purchase);
        }
    }

    /** Only tests call this: forgets every recorded purchase. */
    public static void clearPurchases() {
        synchronized (PURCHASES) {
            PURCHASES.clear();
        }
    }

    /** Posts onBillingSetupFinished(OK) on the main looper; the client is ready from then on. */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** The recorded purchases of skuType (only in-app ones are ever recorded). */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        if (SkuType.SUBS.equals(skuType)) {
            return new Purchase.PurchasesResult(BillingResponse.OK, Collections.emptyList());
        }
        if (!SkuType.INAPP.equals(skuType)) {
            return new Purchase.PurchasesResult(BillingResponse.DEVELOPER_ERROR, null);
        }
        synchronized (PURCHASES) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(PURCHASES));
        }
    }

    /** No store is here: the listener hears BILLING_UNAVAILABLE, on the main looper, and no purchase. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> listener.onPurchasesUpdated(BillingResponse.BILLING_UNAVAILABLE, null));
        return BillingResponse.BILLING_UNAVAILABLE;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
