/*
 * Defines a fixed promotion window and reports whether the current moment lies strictly between
 * its start and close days.
 */
package com.melmenia.officerarmy.promo

import java.util.Calendar
import java.util.Date

const val CLOSE_DAY = 28
const val CLOSE_MONTH = 1
const val CLOSE_YEAR = 2020

const val START_DAY = 1
const val START_MONTH = 11
const val START_YEAR = 2019

fun isDateBetweenPromotion(): Boolean {
     var startCalendar: Calendar = Calendar.getInstance()
     var endCalendar: Calendar = Calendar.getInstance()
    startCalendar.set(Calendar.YEAR, START_YEAR)
    startCalendar.set(Calendar.MONTH, START_MONTH - 1)
    startCalendar.set(Calendar.DAY_OF_MONTH, START_DAY)
    // Reading time makes Calendar recompute from the fields just set. Hour, minute and second keep
    // the clock time from getInstance. So at 10:00 on the start day the window already opened a
    // few milliseconds earlier, and the start day counts. At 10:00 on the close day it has just
    // ended, so the close day does not count.
    startCalendar.time

    endCalendar.set(Calendar.MONTH, CLOSE_MONTH - 1)
    endCalendar.set(Calendar.DAY_OF_MONTH, CLOSE_DAY)
    endCalendar.set(Calendar.YEAR, CLOSE_YEAR)
    endCalendar.time

    val curDate = Date(System.currentTimeMillis())

    // The months above are calendar months, and Calendar counts them from 0.
    return curDate.after(startCalendar.time) && curDate.before(endCalendar.time)
}
