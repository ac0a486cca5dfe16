/*
 * Stand-in for the Wear OS support library's CanvasWatchFaceService, which no registry serves. On a
 * watch the system binds the face as a wallpaper service and drives its engine; here the host
 * (Robolectric) makes the same calls on the engine: its life cycle, visibility, ambient mode, time
 * ticks, taps and complication data. invalidate() draws a frame onto a new canvas, as the system's
 * surface would, and getCanvas() hands the host the last frame.
 */
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends Service {
    public static final int TAP_TYPE_TAP = 2;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract Engine onCreateEngine();

    public class Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Rect bounds = new Rect(0, 0, 400, 400);
        private boolean visible;
        private boolean ambient;
        private Canvas canvas;

        public void onCreate(SurfaceHolder holder) {
        }

        public void onDestroy() {
        }

        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            bounds.set(0, 0, width, height);
        }

        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        /** Tells the system which complication slots the face has. */
        public void setActiveComplications(int... watchFaceComplicationIds) {
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isInAmbientMode() {
            return ambient;
        }

        public void invalidate() {
            canvas = new Canvas(Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888));
            onDraw(canvas, new Rect(bounds));
        }

        public void postInvalidate() {
            handler.post(this::invalidate);
        }

        public Canvas getCanvas() {
            return canvas;
        }
    }
}
