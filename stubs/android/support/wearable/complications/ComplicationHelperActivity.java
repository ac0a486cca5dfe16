/*
 * Stand-in for the Wear OS support library's ComplicationHelperActivity, which no registry serves:
 * the activity a watch face's settings start to let the user pick a complication data provider.
 * The chooser itself belongs to the watch's system, which is not here, so this activity closes at
 * once with RESULT_CANCELED.
 */
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ComplicationHelperActivity extends Activity {

    static final String EXTRA_WATCH_FACE_COMPONENT =
            "android.support.wearable.complications.EXTRA_WATCH_FACE_COMPONENT_NAME";
    static final String EXTRA_COMPLICATION_ID =
            "android.support.wearable.complications.EXTRA_COMPLICATION_ID";
    static final String EXTRA_SUPPORTED_TYPES =
            "android.support.wearable.complications.EXTRA_SUPPORTED_TYPES";

    /**
     * An explicit intent for this activity asking to choose a provider for one complication slot
     * of the given watch face, limited to the given complication types.
     */
    public static Intent createProviderChooserHelperIntent(Context context, ComponentName watchFace,
            int watchFaceComplicationId, int... supportedTypes) {
        Intent intent = new Intent(context, ComplicationHelperActivity.class);
        intent.putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace);
        intent.putExtra(EXTRA_COMPLICATION_ID, watchFaceComplicationId);
        intent.putExtra(EXTRA_SUPPORTED_TYPES, supportedTypes);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
