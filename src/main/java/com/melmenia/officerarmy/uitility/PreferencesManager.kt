package com.melmenia.officerarmy.uitility

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept as strings in one SharedPreferences file. Call [initializeInstance]
 * once with any context, then use [getInstance] (or [instance] from Kotlin).
 */
class PreferencesManager private constructor(private val context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * The stored value for [key], or [defaultValue] if nothing is stored under it.
     */
    fun getValue(key: String, defaultValue: String): String? {
        return preferences.getString(key, defaultValue)
    }

    /**
     * Stores [value] under [key]. Written synchronously, so every reader sees it at once.
     */
    fun setValue(key: String, value: String) {
        preferences.edit().putString(key, value).commit()
    }

    companion object {
        private const val PREF_NAME = "officerarmy_prefs"

        @Volatile
        private var sInstance: PreferencesManager? = null

        /**
         * Sets up the shared instance on the application context. A null context keeps the
         * current instance, and an instance made for another application is replaced.
         */
        @JvmStatic
        @Synchronized
        fun initializeInstance(context: Context?) {
            if (context == null) {
                return
            }
            val appContext = context.applicationContext ?: context
            if (sInstance?.context !== appContext) {
                sInstance = PreferencesManager(appContext)
            }
        }

        /**
         * The shared instance.
         *
         * @throws IllegalStateException if [initializeInstance] has not been called yet.
         */
        @JvmStatic
        fun getInstance(): PreferencesManager {
            return sInstance ?: throw IllegalStateException(
                "${PreferencesManager::class.java.simpleName} is not initialized, " +
                    "call initializeInstance(..) first."
            )
        }

        /**
         * Property form of [getInstance].
         */
        val instance: PreferencesManager
            @JvmStatic
            @JvmName("instanceProperty")
            get() = getInstance()
    }
}
