/*
 * Stand-in for Google Play services' ConnectionResult: the served client
 * only talks to the watch's Play services, which these machines lack; this one works in the app's
 * process and reaches no network.
 * The outcome of a failed connection, named by its error code.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
