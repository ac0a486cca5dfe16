/*
 * Logs under the Firebase tag whether the task finished successfully; nothing else acts on the
 * outcome.
 */
package com.melmenia.officerarmy

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

internal object SubscriptionResultListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        Log.d("Firebase", if (!task.isSuccessful) "subscription failed" else "Subscription Successful")
    }
}
