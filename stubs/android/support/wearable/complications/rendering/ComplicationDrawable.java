/*
 * Stand-in for the Wear OS support library's ComplicationDrawable, which no registry serves: it
 * draws one complication in its bounds, a ring with the complication's short text.
 */
package android.support.wearable.complications.rendering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;

/**
 * Draws only a white ring with the short text, sized to a third of the bounds' height, unlike the
 * support library's drawable, which also renders icons, titles, backgrounds and ranged values in
 * its set style.
 */
public class ComplicationDrawable extends Drawable {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ComplicationData data;
    private long currentTimeMillis;

    public ComplicationDrawable(Context context) {
        this.context = context;
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setComplicationData(ComplicationData data) {
        this.data = data;
    }

    public void draw(Canvas canvas, long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
        draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
        if (data != null && data.getShortText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(b.height() / 3f);
            String text = data.getShortText().getText(context, currentTimeMillis).toString();
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() + paint.getTextSize() / 3f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
