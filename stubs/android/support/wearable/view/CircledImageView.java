/*
 * Stand-in for the Wear OS support library's CircledImageView, which no registry serves: an
 * ImageView drawn on top of a filled circle of a settable colour, none until one is set.
 */
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircledImageView(Context context) {
        this(context, null);
    }

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.TRANSPARENT);
    }

    /** Sets the colour of the circle drawn behind the image and redraws. */
    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width > 0 && height > 0 && Color.alpha(circlePaint.getColor()) != 0) {
            float cx = getPaddingLeft() + width / 2f;
            float cy = getPaddingTop() + height / 2f;
            canvas.drawCircle(cx, cy, Math.min(width, height) / 2f, circlePaint);
        }
        super.onDraw(canvas);
    }
}
