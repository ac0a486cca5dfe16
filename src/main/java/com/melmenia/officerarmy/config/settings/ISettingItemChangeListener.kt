/*
 * Callback that receives a new list of Settings to display.
 */
package com.melmenia.officerarmy.config.settings

import com.melmenia.officerarmy.model.Settings

import java.util.ArrayList

interface ISettingItemChangeListener {
    fun onSettingChange(settings: ArrayList<Settings>)
}
