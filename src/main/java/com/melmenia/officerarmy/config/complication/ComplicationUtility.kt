/*
 * Gives the three complication slots (top, right, bottom) fixed integer ids, lists the data types
 * each slot accepts, and computes each slot's tap rectangle from the screen midpoint. The ids
 * double as row indices into the supported-types table, so the lookups depend on the ids and the
 * table rows staying in the same order.
 */
package com.melmenia.officerarmy.config.complication

import android.graphics.Rect
import android.support.wearable.complications.ComplicationData

/**
 * These values also index COMPLICATION_SUPPORTED_TYPES, so they must stay 0, 1 and 2.
 */
const val TOP_COMPLICATION_ID = 0
const val RIGHT_COMPLICATION_ID = 1
const val BOTTOM_COMPLICATION_ID = 2

val COMPLICATION_IDS: IntArray = intArrayOf(TOP_COMPLICATION_ID,
    RIGHT_COMPLICATION_ID,
    BOTTOM_COMPLICATION_ID)



/** A fully typed array to hold supported complication types for each complication.  */
private val COMPLICATION_SUPPORTED_TYPES: Array<IntArray> =
    arrayOf(
        intArrayOf(
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_SMALL_IMAGE
        ),
        intArrayOf(
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_SMALL_IMAGE
        ),
        intArrayOf(
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_SMALL_IMAGE
        ),
        )


fun getComplicationId(
    complicationLocation: ComplicationLocation): Int {
    return when (complicationLocation) {
        ComplicationLocation.TOP -> TOP_COMPLICATION_ID
            ComplicationLocation.RIGHT -> RIGHT_COMPLICATION_ID
        ComplicationLocation.BOTTOM -> BOTTOM_COMPLICATION_ID
    }
}


/**
 * Returns the same array instance on every call, so any change a caller makes to it is seen by all
 * later callers.
 */
fun getComplicationIds(): IntArray {
    return COMPLICATION_IDS
}

// Returns complication types supported by a given complication location.
fun getSupportedComplicationTypes(complicationLocation: ComplicationLocation): IntArray {
    return when (complicationLocation) {
        ComplicationLocation.TOP -> COMPLICATION_SUPPORTED_TYPES[TOP_COMPLICATION_ID]
        ComplicationLocation.RIGHT -> COMPLICATION_SUPPORTED_TYPES[RIGHT_COMPLICATION_ID]
        ComplicationLocation.BOTTOM -> COMPLICATION_SUPPORTED_TYPES[BOTTOM_COMPLICATION_ID]
    }
}

/**
 * Returns the bounds, i.e., the [Rect] for the active area for tapping.
 */
fun getComplicationLocationBounds(
    midpointOfScreen: Int,
    scaleFactor: Float,
    complicationLocation: ComplicationLocation): Rect {
    // Example with midpoint 200 and scale 1.0: initialXBound is 90 (from 90.9), and
    // initialYLocation is 45.
    val initialXBound = (midpointOfScreen / 2.2).toInt()
    val initialYLocation = initialXBound / 2
    // With that example, verticalDstOffset is 45 - 16 = 29 and horizontalDstOffset is 45 - 8 = 37.
    val verticalDstOffset = initialYLocation - (16 * scaleFactor).toInt()
    val horizontalDstOffset = initialYLocation - (8 * scaleFactor).toInt()
    // In the example this is 200 - 90 - 29 = 81, giving a TOP rectangle of (155, 81, 245, 171).
    val verticalTop = midpointOfScreen - initialXBound - verticalDstOffset
    return when (complicationLocation) {
        ComplicationLocation.TOP -> Rect(
            midpointOfScreen - initialYLocation,
            verticalTop,
            midpointOfScreen + initialYLocation,
            midpointOfScreen - verticalDstOffset)
        // In the example this gives (237, 155, 327, 245). Each rectangle is 2 × initialYLocation
        // in one direction and initialXBound in the other.
        ComplicationLocation.RIGHT -> Rect(
            midpointOfScreen + horizontalDstOffset,
            midpointOfScreen - initialYLocation,
            midpointOfScreen + initialXBound + horizontalDstOffset,
            midpointOfScreen + initialYLocation)
        // BOTTOM mirrors TOP across the midpoint. In the example this gives (155, 229, 245, 319).
        ComplicationLocation.BOTTOM -> Rect(
            midpointOfScreen - initialYLocation,
            verticalDstOffset + midpointOfScreen,
            midpointOfScreen + initialYLocation,
            midpointOfScreen + initialXBound + verticalDstOffset)
    }
}
