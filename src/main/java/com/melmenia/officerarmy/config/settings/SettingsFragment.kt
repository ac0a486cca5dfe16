/*
 * Shows the settings list in a WearableRecyclerView and turns taps into screen changes or actions.
 * newInstance stores the list in the arguments bundle, and onCreate reads it back, takes the host
 * as a SettingItemClickListener and initializes PreferencesManager. onActivityCreated then builds
 * the list, its adapter and a touch listener. Each tap's position minus one, the header offset,
 * selects a branch. Most branches add a fragment through ActivityConfig.addFragment; others show a
 * toast for non-premium entries, open an external page, start a purchase, or start the promotion
 * activity. A RESULT_OK from that activity is passed on to the listener as PROMOTION_REQ.
 * onSettingChange swaps the list in both the fragment and the adapter, so a tapped position keeps
 * indexing the entry that is shown.
 */
package com.melmenia.officerarmy.config.settings

import android.app.Activity
import android.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.wearable.view.WearableRecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.config.ActivityConfig
import com.melmenia.officerarmy.config.SettingItemClickListener
import com.melmenia.officerarmy.config.ambient.AmbientColorFragment
import com.melmenia.officerarmy.config.battery.BatteryWindowFragment
import com.melmenia.officerarmy.config.color.ColorFragment
import com.melmenia.officerarmy.config.complication.ComplicationFragment
import com.melmenia.officerarmy.config.date.DateFragment
import com.melmenia.officerarmy.config.reset.ResetDialogFragment
import com.melmenia.officerarmy.config.timeout.WarningDialogFragment
import com.melmenia.officerarmy.model.Settings
import com.melmenia.officerarmy.promo.PromotionInputActivity
import com.melmenia.officerarmy.uitility.OffsettingHelper
import com.melmenia.officerarmy.uitility.PreferencesManager
import com.melmenia.officerarmy.uitility.RecyclerItemClickListener

import java.util.ArrayList

class SettingsFragment : Fragment(), ISettingItemChangeListener {
    private var rootView: View? = null
    private var adapterConfig: SettingsAdapter? = null
    private var settingItemClickListener: SettingItemClickListener? = null
    /**
     * Read by the adapter when it is created and by the click handler on every tap;
     * onSettingChange updates it together with the adapter so the two lists stay the same.
     */
    private var settingsList: List<Settings>? = null
    private val TAG = javaClass.simpleName
    /**
     * Used as the request code when starting PromotionInputActivity and passed to the listener
     * once that activity returns RESULT_OK.
     */
    val PROMOTION_REQ = 4751

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // Reads the list stored by newInstance; without arguments settingsList stays null and
            // the adapter shows no rows.
            settingsList = arguments.getParcelableArrayList(ARG_SETTINGS)
        }
        // Throws ClassCastException if the host activity does not implement
        // SettingItemClickListener.
        settingItemClickListener = activity as SettingItemClickListener
        PreferencesManager.initializeInstance(context!!)
    }


    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Falls back to the base onCreateView when inflater is null; the !! throws if that also
        // returns null.
        return inflater?.inflate(R.layout.fragment_settings, container, false)
            ?: super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    /**
     * Runs from onActivityCreated, so the fragment's view already exists for findViewById.
     */
    private fun initView() {
        val mOffsettingHelper = OffsettingHelper()
        val settingList = view.findViewById<WearableRecyclerView>(R.id.setting_list).apply {
            setHasFixedSize(true)
            // Lets the first and last items scroll to the vertical center of the screen instead of
            // stopping at the edge.
            setCenterEdgeItems(true)
            fitsSystemWindows = true
            bezelWidth = 0.8f
            setOffsettingHelper(mOffsettingHelper)
            // The adapter gets settingsList as it is now and is also kept in adapterConfig, so
            // onSettingChange can push later lists into the same adapter.
            adapterConfig = SettingsAdapter(settingsList, this@SettingsFragment.context!!)
            adapter = adapterConfig
        }

        settingList.addOnItemTouchListener(
            RecyclerItemClickListener(
                context!!,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // position 0 is the list header
                        if (position == 0) {
                            return
                        }
                        // Uses the same header offset as SettingsAdapter: position 1 is
                        // settingsList[0].
                        val settings = settingsList!![position - 1]
                        Log.e(TAG, "setting item: $settings")

                        // Branches are chosen by list index, not by anything in the Settings
                        // entry, so the order of entries passed in must match these cases; indexes
                        // above 9 do nothing.
                        when (position - 1) {
                            0 -> {
                                (activity as ActivityConfig).addFragment(
                                    ColorFragment.newInstance(),
                                    "Color fragment", true, true
                                )
                            }
                            1 -> {

                                (activity as ActivityConfig).addFragment(
                                    AmbientColorFragment.newInstance(),
                                    "Ambient Color fragment", true, true
                                )

                            }
                            2 -> {
                                (activity as ActivityConfig).addFragment(
                                    WarningDialogFragment.newInstance(),
                                    "Warning fragment", true, true
                                )
                            }
                            3 -> {
                                // Checks the tapped entry's isPremium, the same flag
                                // SettingsAdapter uses to color the row white or gray; index 4
                                // below does the same check.
                                if (settings.isPremium) {
                                    (activity as ActivityConfig).addFragment(
                                        DateFragment.newInstance(),
                                        "Date Window fragment", true, true
                                    )
                                } else {
                                    Toast.makeText(activity.applicationContext, "Buy premium to unlock", Toast.LENGTH_LONG).show()
                                }
                            }
                            4 -> {
                                if (settings.isPremium) {
                                    (activity as ActivityConfig).addFragment(
                                        ComplicationFragment.newInstance(),
                                        "Complication fragment", true, true
                                    )
                                } else {
                                    Toast.makeText(activity.applicationContext, "Buy premium to unlock", Toast.LENGTH_LONG).show()
                                }
                            }

                            5 -> {
                                (activity as ActivityConfig).addFragment(
                                    ResetDialogFragment.newInstance(),
                                    "Reset fragment", true, true
                                )
                            }

                            // Opens the link with ACTION_VIEW; if no installed activity can handle
                            // the intent, startActivity throws ActivityNotFoundException and a
                            // toast is shown instead.
                            6 -> {
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
                                        )
                                    )
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(
                                        context,
                                        "Unable to load, Please try again later!",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }

                            }
                            7 -> {
                                (activity as ActivityConfig).addFragment(
                                    BatteryWindowFragment.newInstance(),
                                    "Battery Window fragment", true, true
                                )
                            }
                            // Leaves the purchase flow to the host activity.
                            8 -> {
                                (activity as ActivityConfig).onBuyClick()
                            }
                            // The result comes back to onActivityResult below.
                            9 -> {
                                startActivityForResult(Intent(activity, PromotionInputActivity::class.java), PROMOTION_REQ)
                            }
                        }
                    }
                })
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked; PROMOTION_REQ is the only request code this fragment
        // starts an activity with.
        if (resultCode == Activity.RESULT_OK) {
            if (settingItemClickListener != null) settingItemClickListener!!.onClick(PROMOTION_REQ)
        }
    }

    /**
     * Creates the adapter if initView has not yet made one, then sets the new list in both places
     * and notifies, so rows rebind and taps index the same entries. The fragment's view must
     * already exist for the final findViewById.
     */
    override fun onSettingChange(settings: ArrayList<Settings>) {
        if (adapterConfig == null) {
            adapterConfig = SettingsAdapter(settings, context)
        }
        settingsList = settings
        adapterConfig?.setData(settings)
        adapterConfig?.notifyDataSetChanged()
        view.findViewById<WearableRecyclerView>(R.id.setting_list).invalidate()
    }

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the list, and onCreate, which reads it.
         */
        private val ARG_SETTINGS = "isPremium"

        /**
         * Takes an ArrayList because Bundle.putParcelableArrayList needs one; the list goes into
         * the arguments, so onCreate can read it back.
         */
        fun newInstance(settings: ArrayList<Settings>): SettingsFragment {
            val fragment = SettingsFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARG_SETTINGS, settings)
            fragment.arguments = args
            return fragment
        }
    }
}
