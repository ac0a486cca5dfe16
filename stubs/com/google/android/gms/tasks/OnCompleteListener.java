/*
 * Stand-in for Google Play services' OnCompleteListener: the served client only talks to the
 * watch's Play services, which these machines lack; this one works in the app's process and
 * reaches no network.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
