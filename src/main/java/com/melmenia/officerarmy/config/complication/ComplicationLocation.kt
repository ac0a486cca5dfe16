package com.melmenia.officerarmy.config.complication

/**
 * Identify whether to show each complication on the top, right or bottom location.
 */
enum class ComplicationLocation {
    /**
     * Each value maps to a slot id in getComplicationId.
     */
    TOP, RIGHT, BOTTOM
}
