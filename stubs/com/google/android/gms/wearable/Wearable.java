/*
 * Stand-in for Google Play services' Wearable: the served client only talks to the watch's Play
 * services, which these machines lack; this one works in the app's process and reaches no network.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {
    public static final Api API = new Api();
    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }
}
