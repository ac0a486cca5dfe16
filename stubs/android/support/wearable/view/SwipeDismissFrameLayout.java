/*
 * Stand-in for the Wear OS support library's SwipeDismissFrameLayout, which no registry serves: a
 * FrameLayout that the user closes by swiping it to the right, telling its callbacks when a swipe
 * starts, when it is given up and when it dismisses the layout.
 */
package android.support.wearable.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeDismissFrameLayout extends FrameLayout {

    private final List<Callback> callbacks = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;

    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean swiping;

    public SwipeDismissFrameLayout(Context context) {
        super(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
    }

    /** Adds a callback that hears about swipes on this layout. */
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Claims the gesture from its down event on, so that the following moves come here.
        return tracking || swiping;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                downX = ev.getRawX();
                downY = ev.getRawY();
                tracking = true;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    break;
                }
                velocityTracker.addMovement(ev);
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                if (!swiping && dx > touchSlop && dx > Math.abs(dy)) {
                    swiping = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    for (Callback callback : new ArrayList<>(callbacks)) {
                        callback.onSwipeStart();
                    }
                }
                if (swiping) {
                    setTranslationX(Math.max(0f, dx));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    float distance = ev.getRawX() - downX;
                    boolean fling = vx > minFlingVelocity && vx > Math.abs(vy);
                    if (distance > getWidth() / 3f || fling) {
                        setTranslationX(getWidth());
                        reset();
                        for (Callback callback : new ArrayList<>(callbacks)) {
                            callback.onDismissed(this);
                        }
                    } else {
                        cancelSwipe();
                    }
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    cancelSwipe();
                }
                reset();
                break;
            default:
                break;
        }
    }

    private void cancelSwipe() {
        setTranslationX(0f);
        reset();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onSwipeCancelled();
        }
    }

    private void reset() {
        tracking = false;
        swiping = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Hears about the swipes on a SwipeDismissFrameLayout. */
    public abstract static class Callback {
        /** A swipe to the right has started. */
        public abstract void onSwipeStart();

        /** The swipe ended without dismissing the layout. */
        public abstract void onSwipeCancelled();

        /** The swipe went far or fast enough to dismiss the layout. */
        public abstract void onDismissed(SwipeDismissFrameLayout layout);
    }
}
