/*
 * Lets the user choose whether the battery window is shown, as a swipe-dismissable list of two
 * choices under a header. onCreate builds the two choices and takes the host activity as the
 * SettingItemClickListener. onCreateView wraps the layout in a SwipeDismissFrameLayout, and
 * onActivityCreated wires the list to BatteryWindowAdpater. Tapping a choice writes "1" or "0" to
 * preferences and then reports to the activity, while swiping the screen away reports a dismissal
 * instead. The list and listener set up in onCreate must exist before the later view callbacks use
 * them.
 */
package com.melmenia.officerarmy.config.battery

import android.app.Fragment
import android.os.Bundle
import android.support.wearable.view.SwipeDismissFrameLayout
import android.support.wearable.view.WearableRecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.config.SettingItemClickListener
import com.melmenia.officerarmy.model.BatteryWindowItem
import com.melmenia.officerarmy.uitility.OffsettingHelper
import com.melmenia.officerarmy.uitility.PreferencesManager
import com.melmenia.officerarmy.uitility.RecyclerItemClickListener

class BatteryWindowFragment : Fragment() {
    private var settingsList: MutableList<BatteryWindowItem>? = null
    private var settingItemClickListener: SettingItemClickListener? = null
    private var adapterConfig: BatteryWindowAdpater? = null
    private var rootView: View? = null

    /**
     * A completed swipe tells the activity to dismiss this screen; starting or cancelling a swipe
     * does nothing.
     */
    private val mCallback = object : SwipeDismissFrameLayout.Callback() {
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            settingItemClickListener!!.onDismiss()
        }

        override fun onSwipeCancelled() {}

        override fun onSwipeStart() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PreferencesManager.initializeInstance(context!!)
        // Both the swipe callback and the item clicks call this listener, so the host activity has
        // to implement SettingItemClickListener or this cast throws.
        settingItemClickListener = activity as SettingItemClickListener

        initBatteryWindowSetting()

    }

    private fun initBatteryWindowSetting() {
        val batteryShown = BatteryWindowItem(
            "Show battery window",
            R.drawable.ic_visibility_grey_500_24dp,
            true
        )

        val batteryHidden = BatteryWindowItem(
            "Hide battery window",
            R.drawable.ic_visibility_off_grey_500_24dp,
            false
        )

        // Order matters here: the adapter shows index 0 as the row just below the header, so the
        // click handler maps position 1 to "Show" and position 2 to "Hide".
        settingsList = object : ArrayList<BatteryWindowItem>() {
            init {
                add(batteryShown)
                add(batteryHidden)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val swipeLayout = SwipeDismissFrameLayout(activity)
        rootView = inflater?.inflate(R.layout.fragment_color, container, false)
            ?: super.onCreateView(inflater, container, savedInstanceState)
        swipeLayout.addView(rootView)
        swipeLayout.addCallback(mCallback)
        return swipeLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        val offsettingHelper = OffsettingHelper()
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setHasFixedSize(true)
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setCenterEdgeItems(true)
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setFitsSystemWindows(true)
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setBezelWidth(0.8f)
        view!!.findViewById<WearableRecyclerView>(R.id.color_list)
            .setOffsettingHelper(offsettingHelper)


        adapterConfig = BatteryWindowAdpater(context!!, settingsList)
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setAdapter(adapterConfig)

        view!!.findViewById<WearableRecyclerView>(R.id.color_list).addOnItemTouchListener(
            RecyclerItemClickListener(context!!, object :
                RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Position 0 is the header and holds no setting. For any other row the index
                    // is position - 1, so tapping position 2 picks batteryHidden, whose isValue of
                    // false is stored as "0".
                    if (position == 0) return
                    val setting = settingsList!![position - 1]
                    PreferencesManager.getInstance().setValue(
                        "user_battery_window_value",
                        if (setting.isValue) "1" else "0"
                    )

                    settingItemClickListener!!.onClick(200)
                }
            })
        )
    }

    companion object {

        fun newInstance(): BatteryWindowFragment {
            return BatteryWindowFragment()
        }
    }
}
