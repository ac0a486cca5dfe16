package com.melmenia.officerarmy.uitility

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports single taps on the rows of a RecyclerView, with the tapped row's adapter position.
 * Touches still reach the list, so it keeps scrolling.
 */
class RecyclerItemClickListener(
    context: Context,
    private val listener: OnItemClickListener
) : RecyclerView.OnItemTouchListener {

    /**
     * Called with the tapped row's view and its adapter position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    private val gestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }
        })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // The detector sees every event, so it can tell a tap from a scroll.
        if (gestureDetector.onTouchEvent(e) && child != null) {
            val position = rv.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position)
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
