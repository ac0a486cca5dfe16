/*
 * Stand-in for Google Play services' Task: the served client only talks to the watch's Play
 * services, which these machines lack; this one works in the app's process and reaches no network.
 * The work it stands for is done in the process before the task is made, so a task is born
 * complete, successful or not; listeners still hear of it later, on the main looper.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final boolean successful;

    /** A complete task, successful or failed. */
    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** Posts listener.onComplete(this) on the main looper. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
