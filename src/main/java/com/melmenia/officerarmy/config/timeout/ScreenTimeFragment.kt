/*
 * Shows a round-screen list of screen-time choices inside a swipe-to-dismiss frame, and saves
 * whichever choice is tapped. onCreate sets up the PreferencesManager instance and takes the host
 * activity as a SettingItemClickListener. onCreateView wraps the inflated layout in the frame.
 * onActivityCreated then fills the list from ThemeConstant.timeList. A tap stores the choice's id
 * and screen time and reports the id to the host, and a finished swipe calls the host's onDismiss.
 */
package com.melmenia.officerarmy.config.timeout

import android.app.Fragment
import android.os.Bundle
import android.support.wearable.view.SwipeDismissFrameLayout
import android.support.wearable.view.WearableRecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.config.SettingItemClickListener
import com.melmenia.officerarmy.theme.ThemeConstant
import com.melmenia.officerarmy.uitility.OffsettingHelper
import com.melmenia.officerarmy.uitility.PreferencesManager
import com.melmenia.officerarmy.uitility.RecyclerItemClickListener

class ScreenTimeFragment : Fragment() {


    private var adapterConfig: TimeAdapter? = null
    private var settingItemClickListener: SettingItemClickListener? = null

    private var screenRecyclerView: WearableRecyclerView? = null
    private var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up here so that the tap handler's later getInstance calls can write preferences.
        PreferencesManager.initializeInstance(context!!)
        // The host activity must implement SettingItemClickListener, or this cast throws when the
        // fragment is created.
        settingItemClickListener = activity as SettingItemClickListener
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val swipeDismissRootView = SwipeDismissFrameLayout(activity)
        // Inflated without attaching, so the addView below attaches the layout to the swipe frame
        // only once.
        rootView = inflater?.inflate(R.layout.fragment_screen_time, swipeDismissRootView, false) ?: super.onCreateView(inflater, container, savedInstanceState)
        swipeDismissRootView.addView(rootView)
        swipeDismissRootView.addCallback(mCallback)
        return swipeDismissRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so view, which is the swipe frame, can be searched for the
        // list.
        initView()
    }

    private fun initView() {

        val mOffsettingHelper = OffsettingHelper()
        view.findViewById<WearableRecyclerView>(R.id.screen_time_list).apply {
            setHasFixedSize(true)
            setCenterEdgeItems(true)
            fitsSystemWindows = true
            setBezelWidth(0.8f)
            setOffsettingHelper(mOffsettingHelper)

            // The adapter puts a header at row 0 and shows each timeList entry one row lower.
            adapterConfig = TimeAdapter(this@ScreenTimeFragment.context, ThemeConstant.timeList)
            adapter = adapterConfig
        }

        view.findViewById<WearableRecyclerView>(R.id.screen_time_list)
            .addOnItemTouchListener(RecyclerItemClickListener(context!!, object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // position 0 is the header row
                    if (position == 0) {
                        return
                    }
                    // Row n shows timeList[n - 1], so tapping row 3 picks timeList[2].
                    val customTime = ThemeConstant.timeList.get(position - 1)
                    // Both values are stored as strings under fixed keys, and the id is written
                    // before the screen time.
                    PreferencesManager.getInstance().setValue("screen_time_id", customTime.customTimeId.toString())
                    PreferencesManager.getInstance().setValue("screen_time", customTime.screenTime.toString())

                    // The host is told only after both preferences are saved.
                    settingItemClickListener!!.onClick(customTime.customTimeId)
                }
            }))
    }


    /**
     * Only a completed swipe does anything: it hands the dismissal to the host.
     */
    private val mCallback = object : SwipeDismissFrameLayout.Callback() {
        override fun onDismissed(layout: SwipeDismissFrameLayout?) {
            settingItemClickListener!!.onDismiss()
        }

        override fun onSwipeCancelled() {

        }

        override fun onSwipeStart() {

        }
    }

    companion object {
        fun newInstance(): ScreenTimeFragment {
            return ScreenTimeFragment()
        }
    }

}
