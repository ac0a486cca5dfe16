/*
 * Stand-in for the Wear OS support library's ProviderChooserIntent, which no registry serves: the
 * key under which the provider chooser returns the chosen ComplicationProviderInfo.
 */
package android.support.wearable.complications;

public class ProviderChooserIntent {
    public static final String EXTRA_PROVIDER_INFO =
            "android.support.wearable.complications.EXTRA_PROVIDER_INFO";
}
