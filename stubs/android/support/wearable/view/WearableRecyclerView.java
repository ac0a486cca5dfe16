/*
 * Stand-in for the Wear OS support library's WearableRecyclerView, which no registry serves: a
 * vertical RecyclerView for round screens that can pad itself so the first and last rows can be
 * scrolled to the middle of the screen, and that lets an OffsettingHelper move each row it shows.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WearableRecyclerView extends RecyclerView {

    private boolean centerEdgeItems;
    private float bezelWidth;
    private OffsettingHelper offsettingHelper;

    private final int originalPaddingTop;
    private final int originalPaddingBottom;

    public WearableRecyclerView(Context context) {
        this(context, null);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalPaddingTop = getPaddingTop();
        originalPaddingBottom = getPaddingBottom();
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * When true, the list pads its top and bottom by half of its height less half of a row, so
     * that the first and the last rows can sit in the middle of the screen.
     */
    public void setCenterEdgeItems(boolean centerEdgeItems) {
        this.centerEdgeItems = centerEdgeItems;
        setClipToPadding(!centerEdgeItems);
        if (!centerEdgeItems) {
            setPadding(getPaddingLeft(), originalPaddingTop, getPaddingRight(), originalPaddingBottom);
        }
        requestLayout();
    }

    public boolean isCenterEdgeItems() {
        return centerEdgeItems;
    }

    /** The fraction of the screen's half width that curved rows may be offset by. */
    public void setBezelWidth(float bezelWidth) {
        this.bezelWidth = bezelWidth;
        requestLayout();
    }

    public float getBezelWidth() {
        return bezelWidth;
    }

    /** The helper that is given each shown row after a layout or a scroll; null for none. */
    public void setOffsettingHelper(OffsettingHelper offsettingHelper) {
        this.offsettingHelper = offsettingHelper;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (centerEdgeItems && updateEdgePadding()) {
            // Lay the rows out again inside the new padding.
            super.onLayout(true, left, top, right, bottom);
        }
        offsetChildren();
    }

    /**
     * Pads the top so the first row, and the bottom so the last row, can reach the middle. Uses
     * the rows shown now; returns true if the padding changed.
     */
    private boolean updateEdgePadding() {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || getChildCount() == 0) {
            return false;
        }
        int padTop = getPaddingTop();
        int padBottom = getPaddingBottom();
        boolean firstShown = false;
        boolean lastShown = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = getChildAdapterPosition(child);
            if (position == 0) {
                firstShown = true;
                padTop = Math.max(0, (getHeight() - child.getHeight()) / 2);
            }
            if (position == adapter.getItemCount() - 1) {
                lastShown = true;
                padBottom = Math.max(0, (getHeight() - child.getHeight()) / 2);
            }
        }
        if (!lastShown) {
            // Scrolling does not lay the list out again, so the bottom padding is set ahead from
            // the lowest row shown, taking the last row to be of the same height.
            View lowest = getChildAt(getChildCount() - 1);
            padBottom = Math.max(0, (getHeight() - lowest.getHeight()) / 2);
        }
        if (padTop == getPaddingTop() && padBottom == getPaddingBottom()) {
            return false;
        }
        boolean topChanged = padTop != getPaddingTop();
        setPadding(getPaddingLeft(), padTop, getPaddingRight(), padBottom);
        if (firstShown && topChanged && getLayoutManager() != null) {
            // The layout manager keeps rows where they are; start again from the first row so
            // that it sits below the new top padding.
            getLayoutManager().scrollToPosition(0);
        }
        return true;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        offsetChildren();
    }

    private void offsetChildren() {
        if (offsettingHelper == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            offsettingHelper.updateChild(getChildAt(i), this);
        }
    }

    /** Moves or transforms one shown row, for example along the edge of a round screen. */
    public abstract static class OffsettingHelper {
        public abstract void updateChild(View child, WearableRecyclerView parent);
    }
}
