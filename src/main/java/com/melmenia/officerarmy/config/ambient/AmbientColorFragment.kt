/*
 * Hosts the ambient color picker: a swipe-dismissable wrapper around a WearableRecyclerView that
 * shows ThemeConstant.ambientThemes through AmbientColorAdapter. The host activity must implement
 * SettingItemClickListener. It receives the chosen theme id through onClick and a completed
 * dismiss swipe through onDismiss. Setup runs in order: onCreate initializes PreferencesManager
 * and takes the listener, onCreateView builds the wrapper, and onActivityCreated wires up the list
 * once the view exists. A tap on a theme is saved and forwarded only when the "first_buy"
 * preference is "1".
 */
package com.melmenia.officerarmy.config.ambient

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

class AmbientColorFragment: Fragment() {
    private var rootView: View? = null
    private lateinit var adapterConfig: AmbientColorAdapter
    private var settingItemClickListener: SettingItemClickListener? = null


    companion object {
        fun newInstance(): AmbientColorFragment {
            return AmbientColorFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PreferencesManager.initializeInstance(context!!)
        // The cast throws ClassCastException if the activity does not implement
        // SettingItemClickListener. Later calls dereference this field with !!.
        settingItemClickListener = activity as SettingItemClickListener
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val swipeDismissLayout = SwipeDismissFrameLayout(activity)
        // Falls back to the superclass view when no inflater is passed. The result is placed
        // inside the SwipeDismissFrameLayout, so a dismiss swipe reaches mCallback.
        rootView = inflater?.inflate(R.layout.fragment_color, container, false) ?: super.onCreateView(inflater, container, savedInstanceState)
        swipeDismissLayout.addView(rootView)
        swipeDismissLayout.addCallback(mCallback)
        return swipeDismissLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    /**
     * Runs from onActivityCreated because it looks up color_list through view!!, which is non-null
     * only after onCreateView has returned.
     */
    private fun initViews() {
        val mOffsettingHelper = OffsettingHelper()
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setHasFixedSize(true)
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).isCenterEdgeItems = true
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).fitsSystemWindows = true
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setBezelWidth(0.8f)
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).setOffsettingHelper(mOffsettingHelper)
        adapterConfig = AmbientColorAdapter(context!!, ThemeConstant.ambientThemes)
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).adapter = adapterConfig
        view!!.findViewById<WearableRecyclerView>(R.id.color_list).addOnItemTouchListener(
                RecyclerItemClickListener(
                        context!!, object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Position 0 is the adapter's header row, so a tap on it selects nothing.
                        if(position == 0){
                            Toast.makeText(activity!!.applicationContext, "You just clicked the title, Please select a color!", Toast.LENGTH_SHORT).show()
                        }else{
                            var first_buy = (PreferencesManager.instance.getValue("first_buy", "0") == "1")

                            if(first_buy){
                                // This is the same list the adapter shows, so position - 1 removes
                                // the header offset. For example, position 3 selects
                                // ambientThemes[2].
                                val ambientTheme = ThemeConstant.ambientThemes.get(position-1)
                                // Id and name are saved as strings before the listener is
                                // notified.
                                PreferencesManager.instance.setValue("user_ambient_theme_id", ambientTheme.themeId.toString())
                                PreferencesManager.instance.setValue("user_ambient_theme_name", ambientTheme.themeName)
                                settingItemClickListener!!.onClick(ambientTheme.themeId)
                            }else{
                                // Without "first_buy" set to "1", no theme can be chosen from any
                                // row, including the rows the adapter draws white.
                                Toast.makeText(activity!!.applicationContext, "Buy premium to unlock", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                })
        )
    }

    /**
     * Only onDismissed does anything here. It forwards the completed swipe to the host through
     * onDismiss.
     */
    private val mCallback = object : SwipeDismissFrameLayout.Callback() {
        override fun onDismissed(layout: SwipeDismissFrameLayout) {
            settingItemClickListener!!.onDismiss()
        }

        override fun onSwipeCancelled() {}

        override fun onSwipeStart() {}
    }
}
