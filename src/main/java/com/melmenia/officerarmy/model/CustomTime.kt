/*
 * Holds a nullable name, an id and a screen time value.
 */
package com.melmenia.officerarmy.model

class CustomTime(var timeName: String?, var customTimeId: Int, var screenTime: Int) {
}
