/*
 * Stand-in for the Wear OS support library's WearableActivity, which no registry serves: the base
 * activity of watch apps. The project only uses what android.app.Activity already offers, so this
 * adds nothing to it.
 */
package android.support.wearable.activity;

import android.app.Activity;

public class WearableActivity extends Activity {
}
