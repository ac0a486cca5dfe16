/*
 * Holds a fixed catalog of selectable options as singleton data: nine dial themes, five ambient
 * themes and five time choices. Each entry is a private property built from resource ids. The
 * entries are then gathered into a public list in declaration order. Nothing is computed: the
 * object is initialized once, on first access, and callers read the three lists.
 */
package com.melmenia.officerarmy.theme

import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.model.CustomTime

import java.util.ArrayList

object ThemeConstant {

    /**
     * Arguments map to Theme by position: the id, then a thumb drawable stored in themeColor, the
     * name, seven color resources, and finally the dial background, date window and power window
     * drawables. Resource suffixes do not line up: here the colors use 9 while the thumb and power
     * window use 10, so check each suffix on its own when adding a theme.
     */
    private val theme1 = Theme(
        101,
        R.drawable.thumb_10,
        "Forest",
        R.color.minute_track_9,
        R.color.index_9,
        R.color.counter_9,
        R.color.sln_hand_9,
        R.color.hand_9,
        R.color.second_hand_9,
        R.color.info_9,
        R.drawable.dial_bg_9,
        R.drawable.date_window_9,
        R.drawable.power_window_10
    )
    private val theme2 = Theme(
        102,
        R.drawable.thumb_11,
        "Marine",
        R.color.minute_track_10,
        R.color.index_10,
        R.color.counter_10,
        R.color.sln_hand_10,
        R.color.hand_10,
        R.color.second_hand_10,
        R.color.info_10,
        R.drawable.dial_bg_10,
        R.drawable.date_window_10,
        R.drawable.power_window_11
    )
    /**
     * The date and power windows jump to 13 here while the colors continue at 11, so no formula
     * links a theme's suffixes.
     */
    private val theme3 = Theme(
        103,
        R.drawable.thumb_12,
        "Desert",
        R.color.minute_track_11,
        R.color.index_11,
        R.color.counter_11,
        R.color.sln_hand_11,
        R.color.hand_11,
        R.color.second_hand_11,
        R.color.info_11,
        R.drawable.dial_bg_11,
        R.drawable.date_window_13,
        R.drawable.power_window_13
    )
    private val theme4 = Theme(
        104,
        R.drawable.thumb_13,
        "Desert Digital",
        R.color.minute_track_12,
        R.color.index_12,
        R.color.counter_12,
        R.color.sln_hand_12,
        R.color.hand_12,
        R.color.second_hand_12,
        R.color.info_12,
        R.drawable.dial_bg_12,
        R.drawable.date_window_14,
        R.drawable.power_window_14
    )
    private val theme5 = Theme(
        105,
        R.drawable.thumb_14,
        "Forest Digital",
        R.color.minute_track_13,
        R.color.index_13,
        R.color.counter_13,
        R.color.sln_hand_13,
        R.color.hand_13,
        R.color.second_hand_13,
        R.color.info_13,
        R.drawable.dial_bg_13,
        R.drawable.date_window_15,
        R.drawable.power_window_15
    )
    private val theme6 = Theme(
        106,
        R.drawable.thumb_15,
        "Marine Digital",
        R.color.minute_track_14,
        R.color.index_14,
        R.color.counter_14,
        R.color.sln_hand_14,
        R.color.hand_14,
        R.color.second_hand_14,
        R.color.info_14,
        R.drawable.dial_bg_14,
        R.drawable.date_window_16,
        R.drawable.power_window_16
    )
    private val theme7 = Theme(
        107,
        R.drawable.thumb_16,
        "Alpenflage",
        R.color.minute_track_15,
        R.color.index_15,
        R.color.counter_15,
        R.color.sln_hand_15,
        R.color.hand_15,
        R.color.second_hand_15,
        R.color.info_15,
        R.drawable.dial_bg_15,
        R.drawable.date_window_17,
        R.drawable.power_window_17
    )
    private val theme8 = Theme(
        108,
        R.drawable.thumb_17,
        "Splinter",
        R.color.minute_track_16,
        R.color.index_16,
        R.color.counter_16,
        R.color.sln_hand_16,
        R.color.hand_16,
        R.color.second_hand_16,
        R.color.info_16,
        R.drawable.dial_bg_16,
        R.drawable.date_window_18,
        R.drawable.power_window_18
    )
    private val theme9 = Theme(
        109,
        R.drawable.thumb_18,
        "Splinter Grey",
        R.color.minute_track_17,
        R.color.index_17,
        R.color.counter_17,
        R.color.sln_hand_17,
        R.color.hand_17,
        R.color.second_hand_17,
        R.color.info_17,
        R.drawable.dial_bg_17,
        R.drawable.date_window_19,
        R.drawable.power_window_19
    )



    /**
     * Index order follows declaration, so index i holds id 101 + i; for example, index 3 is 104,
     * Desert Digital. Properties initialize top to bottom, so this list must stay below theme1 to
     * theme9, or the apply lambda would read them before they are set. The list is mutable and its
     * Theme objects are shared, so a change made through it reaches every reader.
     */
    val themeList = ArrayList<Theme>().apply {
        add(theme1)
        add(theme2)
        add(theme3)
        add(theme4)
        add(theme5)
        add(theme6)
        add(theme7)
        add(theme8)
        add(theme9)
    }

    /**
     * Ids 201 to 205 do not overlap the theme ids 101 to 109 or the time ids 601 to 605. Drawable
     * suffixes are shifted against the colors: Officer pairs ambient_5 with ambient_1.
     */
    private val ambient1 = AmbientTheme (201, R.drawable.ambient_5, "Officer", R.color.ambient_1)
    private val ambient2 = AmbientTheme (202, R.drawable.ambient_1, "Night", R.color.ambient_2)
    private val ambient3 = AmbientTheme (203, R.drawable.ambient_2, "Stealth", R.color.ambient_3)
    private val ambient4 = AmbientTheme (204, R.drawable.ambient_3, "Midnight", R.color.ambient_4)
    private val ambient5 = AmbientTheme (205, R.drawable.ambient_4, "Navy", R.color.ambient_5)

    /**
     * The same order rule as themeList applies: index i holds id 201 + i, so index 0 is Officer
     * and index 4 is Navy.
     */
    val ambientThemes = ArrayList<AmbientTheme>().apply {
        add(ambient1)
        add(ambient2)
        add(ambient3)
        add(ambient4)
        add(ambient5)
    }


    /**
     * Each label states the same count as the last argument, for example "30 Second" with 30, so
     * keep the two matching when editing.
     */
    private val time1 = CustomTime  ("5 Second", 601, 5)
    private val time2 = CustomTime  ("10 Second", 602, 10)
    private val time3 = CustomTime  ("15 Second", 603, 15)
    private val time4 = CustomTime  ("30 Second", 604, 30)
    private val time5 = CustomTime  ("60 Second", 605, 60)

    /**
     * Entries are ordered ascending by the last argument, from 5 to 60, with ids 601 to 605
     * following the same order.
     */
    val timeList = ArrayList<CustomTime>().apply {
        add(time1)
        add(time2)
        add(time3)
        add(time4)
        add(time5)
    }

}
