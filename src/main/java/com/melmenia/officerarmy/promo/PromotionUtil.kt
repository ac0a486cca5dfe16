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
     var endCalendar: Calendar = startCalendar
    startCalendar.set(Calendar.YEAR, START_YEAR)
    startCalendar.set(Calendar.MONTH, START_MONTH)
    startCalendar.set(Calendar.DAY_OF_MONTH, START_DAY)
    startCalendar.time

    endCalendar.set(Calendar.MONTH, CLOSE_MONTH)
    endCalendar.set(Calendar.DAY_OF_MONTH, CLOSE_DAY)
    endCalendar.set(Calendar.YEAR, CLOSE_YEAR)
    endCalendar.time

    val curDate = Date(System.currentTimeMillis())

    // The dates are not compared; the promotion is always treated as active.
return true
}
