package com.melmenia.officerarmy.uitility

import android.support.wearable.view.WearableRecyclerView
import android.view.View

/**
 * Curves a list along the edge of a round screen: the farther a row is from the vertical middle
 * of the list, the farther it is moved to the right.
 */
class OffsettingHelper : WearableRecyclerView.OffsettingHelper() {

    override fun updateChild(child: View, parent: WearableRecyclerView) {
        val radius = parent.height / 2f
        if (radius <= 0f) {
            return
        }
        // Distance of the row's centre from the list's centre, as a fraction of the radius.
        val childCentre = (child.top + child.bottom) / 2f
        val fromCentre = ((childCentre - radius) / radius).coerceIn(-1f, 1f)
        // On a circle, a row at that height has its left edge pushed in by r * (1 - cos(angle)).
        val inset = radius * (1f - Math.sqrt((1f - fromCentre * fromCentre).toDouble()).toFloat())
        // Only the bezel fraction of that inset is used, when one is set.
        val bezel = if (parent.bezelWidth > 0f) parent.bezelWidth else 1f
        child.translationX = inset * bezel
    }
}
