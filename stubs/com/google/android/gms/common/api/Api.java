/*
 * Stand-in for Google Play services' Api: the served client
 * only talks to the watch's Play services, which these machines lack; this one works in the app's
 * process and reaches no network.
 * A marker naming an API a client asks for (Wearable.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
