/*
 * Stand-in for the Wear OS support library's ProviderInfoRetriever, which no registry serves: it
 * asks the watch's system which provider fills each complication slot of a watch face. No such
 * system is here, so no slot has a provider: each requested slot is answered with null info,
 * posted on the main thread, and nothing is answered once the retriever is released.
 */
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ProviderInfoRetriever {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean released;

    /**
     * The context and executor would serve the query to the watch's system; with no system here
     * the answers are posted straight to the main thread.
     */
    public ProviderInfoRetriever(Context context, Executor executor) {
    }

    /** Opens the retriever; call before {@link #retrieveProviderInfo}. */
    public void init() {
        initialized = true;
    }

    /** Closes the retriever; answers still pending are dropped and later requests ignored. */
    public void release() {
        released = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Answers each given slot of the watch face through the callback, posted on the main thread
     * in the order given. No provider is configured, so every answer carries null info.
     */
    public void retrieveProviderInfo(final OnProviderInfoReceivedCallback callback,
            ComponentName watchFace, int... watchFaceComplicationIds) {
        if (!initialized) {
            throw new IllegalStateException("ProviderInfoRetriever.init() must be called first");
        }
        if (released) {
            return;
        }
        for (final int id : watchFaceComplicationIds) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        callback.onProviderInfoReceived(id, null);
                    }
                }
            });
        }
    }

    /** Receives the provider of one complication slot, or null if the slot has none. */
    public abstract static class OnProviderInfoReceivedCallback {
        public abstract void onProviderInfoReceived(int watchFaceComplicationId,
                ComplicationProviderInfo info);
    }
}
