/*
 * Shows a swipe-dismissable wearable list where the user picks whether the date is shown or
 * hidden. onCreate sets up the preferences singleton, takes the host activity as its listener and
 * builds the two fixed options. onCreateView wraps the layout in a SwipeDismissFrameLayout.
 * onActivityCreated then configures the list and attaches the adapter and tap handling. A tap
 * stores "1" or "0" under "user_date_value" and reports 200 to the host, and a swipe-away calls
 * the host's onDismiss.
 */
package com.melmenia.officerarmy.config.date

import android.app.Fragment
import android.os.Bundle
import android.support.wearable.view.SwipeDismissFrameLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.config.SettingItemClickListener
import com.melmenia.officerarmy.model.DateItem
import com.melmenia.officerarmy.uitility.OffsettingHelper
import com.melmenia.officerarmy.uitility.PreferencesManager
import com.melmenia.officerarmy.uitility.RecyclerItemClickListener
import kotlinx.android.synthetic.main.fragment_color.view.*

class DateFragment : Fragment() {

    private var settingItemClickListener: SettingItemClickListener? = null
    private var settingsList: List<DateItem>? = null
    private var adapterConfig: DateAdapter? = null
    private var rootView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PreferencesManager.initializeInstance(context!!)
        // The host activity must implement SettingItemClickListener, otherwise this cast throws
        // ClassCastException.
        settingItemClickListener = activity as SettingItemClickListener

        initDateSetting()
    }

    private fun initDateSetting() {
        // The list order fixes the tap positions: "Show Date" is at 1 and "Hide date" is at 2,
        // because the header holds 0.
        settingsList = listOf(
            DateItem("Show Date", R.drawable.ic_visibility_grey_500_24dp, true),

            DateItem("Hide date", R.drawable.ic_visibility_off_grey_500_24dp, false)
        )
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val swipeDismissRootLayout = SwipeDismissFrameLayout(activity)
        val contentView = inflater?.inflate(R.layout.fragment_color, container, false)
            ?: super.onCreateView(inflater, container, savedInstanceState)
        rootView = contentView
        swipeDismissRootLayout.addView(contentView)
        // The wrapper lets a swipe close this screen through mCallback.
        swipeDismissRootLayout.addCallback(mCallback)
        return swipeDismissRootLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView reads view, so it must run after onCreateView has returned the root layout.
        initView()
    }


    private fun initView() {
        val offsettingHelper = OffsettingHelper()
        view.color_list.setHasFixedSize(true)
        view.color_list.setCenterEdgeItems(true)
        view.color_list.setFitsSystemWindows(true)
        view.color_list.setBezelWidth(0.8f)
        view.color_list.setOffsettingHelper(offsettingHelper)
        // settingsList was already filled in onCreate, which runs before this.
        adapterConfig = DateAdapter(context!!, settingsList)

        view.color_list.adapter = adapterConfig

        view.color_list.addOnItemTouchListener(RecyclerItemClickListener(context!!,object :
            RecyclerItemClickListener.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // Position 0 is the header
                if (position == 0) return

                // Example: position 2 maps to index 1, "Hide date", whose isValue is false, so "0"
                // is stored.
                settingsList!![position - 1].let {

                    PreferencesManager.getInstance().setValue(
                        "user_date_value",
                        if (it.isValue) "1" else "0"
                    )
                    settingItemClickListener!!.onClick(200)
                }
            }
        }))

    }

    // Only a finished dismissal is passed on to the host; a started or cancelled swipe does
    // nothing.
    private val mCallback = object : SwipeDismissFrameLayout.Callback() {

        override fun onDismissed(layout: SwipeDismissFrameLayout) {

            settingItemClickListener!!.onDismiss()

        }

        override fun onSwipeCancelled() {
        }

        override fun onSwipeStart() {
        }

    }

    companion object {
        fun newInstance(): DateFragment {

            return DateFragment()
        }
    }
}
