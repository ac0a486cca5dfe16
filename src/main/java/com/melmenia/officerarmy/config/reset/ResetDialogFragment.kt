/*
 * Shows a reset prompt with an okay and a cancel button. Okay writes default values into
 * PreferencesManager and then calls the host's SettingItemClickListener with 2018. The defaults
 * are the first theme, the first ambient theme and the first screen time from ThemeConstant, plus
 * fixed strings for the date and complication keys. Cancel skips the preferences and calls
 * ActivityConfig.onClick(-1). The host activity has to be both a SettingItemClickListener and an
 * ActivityConfig, because both casts happen at run time.
 */
package com.melmenia.officerarmy.config.reset

import android.app.Fragment
import android.os.Bundle
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.config.ActivityConfig
import com.melmenia.officerarmy.config.SettingItemClickListener
import com.melmenia.officerarmy.theme.ThemeConstant
import com.melmenia.officerarmy.uitility.PreferencesManager

class ResetDialogFragment : Fragment(), View.OnClickListener {

    /**
     * Holds the layout returned from onCreateView; initView reaches the buttons through the
     * fragment's view instead.
     */
    private var rootView: View? = null
    private var btnOkay: CircledImageView? = null
    private var btnCancel: CircledImageView? = null
    private var settingItemClickListener: SettingItemClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException here, at creation, if the host activity does not
        // implement SettingItemClickListener.
        settingItemClickListener = activity as SettingItemClickListener
    }


    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When inflater is null this falls back to Fragment's own onCreateView.
        rootView = inflater?.inflate(R.layout.fragment_reset_dialog, container, false)
            ?: super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Runs from onActivityCreated, after onCreateView has returned, so view is set; both buttons
     * send their clicks to this fragment's onClick.
     */
    private fun initView() {
        view.findViewById<CircledImageView>(R.id.btn_ok).setOnClickListener(this)
        view.findViewById<CircledImageView>(R.id.btn_cancel).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_ok -> {
                // Initializes the preferences singleton with this fragment's context before any of
                // the getInstance calls below use it.
                PreferencesManager.initializeInstance(context)
                // Index 0 of each ThemeConstant list serves as the default, so each list must hold
                // at least one entry or this throws IndexOutOfBoundsException.
                val theme = ThemeConstant.themeList[0]
                // Every preference value is stored as a string, so numeric ids and times are
                // converted with toString.
                PreferencesManager.getInstance().setValue("user_theme_id", theme.themeId.toString())
                PreferencesManager.getInstance()
                    .setValue("user_theme_name", theme.themeName)

                val ambientTheme = ThemeConstant.ambientThemes[0]
                PreferencesManager.getInstance()
                    .setValue("user_ambient_theme_id", ambientTheme.themeId.toString())
                PreferencesManager.getInstance()
                    .setValue("user_ambient_theme_name", ambientTheme.themeName)

                val time = ThemeConstant.timeList[0]
                PreferencesManager.getInstance()
                    .setValue("screen_time_id", time.customTimeId.toString())
                PreferencesManager.getInstance().setValue("screen_time", time.screenTime.toString())
                // The date and complication keys get fixed strings rather than values from a list.
                PreferencesManager.getInstance().setValue("user_date_value", "1")
                PreferencesManager.getInstance().setValue("should_show_complication", "0")
                PreferencesManager.getInstance().setValue("complication_top", "0")
                PreferencesManager.getInstance().setValue("complication_right", "0")
                PreferencesManager.getInstance().setValue("complication_bottom", "0")
                // Called only after all the writes, so whatever the host does with 2018 sees the
                // reset values; the !! relies on onCreate having set the listener.
                settingItemClickListener!!.onClick(2018)
            }
            // Cancel goes straight to ActivityConfig rather than through settingItemClickListener
            // and writes nothing.
            R.id.btn_cancel ->
                (activity as ActivityConfig).onClick(-1)
            else -> {
            }
        }
    }

    companion object {

        fun newInstance(): ResetDialogFragment {
            return ResetDialogFragment()
        }
    }
}
