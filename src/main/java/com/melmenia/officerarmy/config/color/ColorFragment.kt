/*
 * Shows the color-theme list inside a swipe-to-dismiss frame and passes choices to the host
 * activity, which must implement SettingItemClickListener. onCreate initializes PreferencesManager
 * and takes the listener, and onCreateView wraps the inflated layout in a SwipeDismissFrameLayout.
 * onActivityCreated then sets up the WearableRecyclerView with a ColorAdapter over
 * ThemeConstant.themeList and a tap handler. A tap past the header saves the theme and calls
 * onClick only when "first_buy" is "1". Swiping the screen away calls onDismiss.
 */
package com.melmenia.officerarmy.config.color

import android.app.Fragment
import android.os.Bundle
import android.support.wearable.view.SwipeDismissFrameLayout
import android.support.wearable.view.WearableRecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.config.SettingItemClickListener
import com.melmenia.officerarmy.theme.ThemeConstant
import com.melmenia.officerarmy.uitility.OffsettingHelper
import com.melmenia.officerarmy.uitility.PreferencesManager
import com.melmenia.officerarmy.uitility.RecyclerItemClickListener

class ColorFragment : Fragment() {

    /**
     * Set in onCreate by casting the activity; the cast throws ClassCastException if the activity
     * does not implement the interface.
     */
    private var settingItemClickListener: SettingItemClickListener? = null

    private var rootView: View? = null

    private lateinit var adapterConfig: ColorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This must run before the adapter binds rows or a tap is handled, since both read
        // preferences through getInstance().
        PreferencesManager.initializeInstance(context)
        settingItemClickListener = activity as SettingItemClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // The frame, not the inflated layout, is returned. The fragment's view is therefore this
        // frame, and initViews finds color_list inside it.
        val view = SwipeDismissFrameLayout(activity)

        // When no inflater is given, this falls back to the base class's view.
        rootView = inflater?.inflate(R.layout.fragment_color, container, false)
            ?: super.onCreateView(inflater, container, savedInstanceState)

        view.addView(rootView)
        view.addCallback(mCallback)

        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        super.onActivityCreated(savedInstanceState)

        // initViews runs here because it needs the view built in onCreateView.
        initViews()

    }

    private fun initViews() {

        // The helper is handed to the list to shift items as they scroll.
        val mOffsettingHelper = OffsettingHelper()

        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setHasFixedSize(true)

        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setCenterEdgeItems(true)

        view!!.findViewById<WearableRecyclerView>(R.id.color_list).fitsSystemWindows =
                true

        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setBezelWidth(0.8f)

        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setOffsettingHelper(

            mOffsettingHelper

        )

        // The adapter and the tap handler both index ThemeConstant.themeList with position - 1, so
        // rows and themes match only while both use this same list.
        adapterConfig = ColorAdapter(context, ThemeConstant.themeList)

        view!!.findViewById<WearableRecyclerView>(R.id.color_list).adapter = adapterConfig

        view!!.findViewById<WearableRecyclerView>(R.id.color_list).addOnItemTouchListener(
            RecyclerItemClickListener(context!!,

                object : RecyclerItemClickListener.OnItemClickListener {

                    override fun onItemClick(view: View, position: Int) {

                        // Row 0 is the header and has no theme behind it.
                        if (position == 0) {

                            Toast.makeText(

                                activity.applicationContext,

                                "You just clicked the title, Please select a color!",

                                Toast.LENGTH_SHORT

                            ).show()

                            return

                        }

                        // Every theme row, including row 1, is blocked unless first_buy is "1".
                        // When it is blocked, nothing is saved and the listener is not called.
                        if (PreferencesManager.getInstance().getValue(
                                "first_buy", "0"

                            ) != "1"

                        ) {

                            Toast.makeText(

                                activity.applicationContext,

                                "Buy premium to unlock",

                                Toast.LENGTH_LONG

                            ).show()

                            return

                        }

                        // For example, tapping row 3 picks themeList[2].
                        val theme = ThemeConstant.themeList[position - 1]

                        // The id is stored in its string form, and the name is stored beside it.
                        PreferencesManager.getInstance().setValue(

                            "user_theme_id",

                            theme.themeId.toString()

                        )

                        PreferencesManager.getInstance().setValue(

                            "user_theme_name",

                            theme.themeName

                        )

                        // The host activity receives the chosen theme's id.
                        settingItemClickListener!!.onClick(theme.themeId)

                    }

                })

        )

    }

    /**
     * This property is set when the fragment is constructed, so it already exists when
     * onCreateView adds it to the frame.
     */
    private val mCallback: SwipeDismissFrameLayout.Callback =

        object : SwipeDismissFrameLayout.Callback() {

            override fun onDismissed(layout: SwipeDismissFrameLayout) {

                // A finished swipe hands control back to the activity.
                settingItemClickListener!!.onDismiss()

            }

            override fun onSwipeCancelled() {
                // not implemented
            }

            override fun onSwipeStart() {
                // not implemented
            }

        }

    companion object {

        /**
         * Takes no arguments, so every instance starts with the same empty state.
         */
        fun newInstance(): ColorFragment {

            return ColorFragment()

        }

    }

}
