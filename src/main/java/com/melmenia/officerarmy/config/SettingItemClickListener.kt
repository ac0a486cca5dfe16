/*
 * Implemented by ActivityConfig, where both calls rebuild and replace the settings list.
 */
package com.melmenia.officerarmy.config

interface SettingItemClickListener {
    fun onClick(id: Int)

    fun onDismiss()
}
