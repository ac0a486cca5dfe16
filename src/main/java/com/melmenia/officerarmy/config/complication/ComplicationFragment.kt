package com.melmenia.officerarmy.config.complication

import android.app.Activity
import android.app.Fragment
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.wearable.complications.ComplicationData
import android.support.wearable.complications.ComplicationHelperActivity
import android.support.wearable.complications.ComplicationProviderInfo
import android.support.wearable.complications.ProviderChooserIntent
import android.support.wearable.complications.ProviderInfoRetriever
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import com.melmenia.officerarmy.MyWatchFace
import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.uitility.PreferencesManager
import java.util.concurrent.Executors

/**
 * A Fragment controller that shows an activity in which the user can change which complications
 * they use on the watch face. It displays three complication data sources to the user and which are
 * currently selected.The user can tap on each complication data sources to choose the data source.
 *
 *
 * The [.mProviderInfoRetriever] retrieves the complication data sources and is set
 * up in [.initViews]. The method
 * [ProviderInfoRetriever.retrieveProviderInfo] retrieves the current complication data
 * sources (represented by [ComplicationProviderInfo]), and prepares the fragment to
 * display them in [.updateComplicationViews] once the data is available.
 */
class ComplicationFragment : Fragment(), View.OnClickListener {
    private val TAG = this.javaClass.simpleName


    private lateinit var rootView: View

    /*
     * Component name of the watch face whose complications are configured.
     */
    private lateinit var mWatchFaceComponentName: ComponentName


    /* Maintains a reference to the complication data sources for the top complication. */
    private var mTopComplicationId = TOP_COMPLICATION_ID

    /*
     * Maintains a reference to the complication data sources for the right complication.
     */
    private var mRightComplicationId = RIGHT_COMPLICATION_ID

    /* Maintains a reference to the complication data sources for the bottom complication. */
    private var mBottomComplicationId = BOTTOM_COMPLICATION_ID

    /*
     * Maintains reference view id to paired complicationId so that we know
     * which complication the user clicked on in the fragment.
     */
    private var mSelectedComplicationId = 0

    private var mDefaultAddComplicationDrawable: Drawable? = null

    /*
     * Used to retrieve complication information on top, right and
     * bottom complications.
     */
    private var mProviderInfoRetriever: ProviderInfoRetriever? = null

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If the inflater is null, the base view is used instead, and a null base view throws
        // here.
        rootView = inflater?.inflate(R.layout.fragment_complication, container, false)
            ?: super.onCreateView(inflater, container, savedInstanceState)!!
        return rootView
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so `view` and `activity` are both available to initViews.
        initViews()
    }

    private fun initViews() {
        mDefaultAddComplicationDrawable = activity.getDrawable(R.drawable.add_complication)
        // -1 means no slot is selected. Launching the chooser and handling its result both check
        // for this before using the id.
        mSelectedComplicationId = -1
        // These replace the field defaults with the ids from the shared location mapping, so this
        // screen and the stored preferences use the same slot ids.
        mTopComplicationId = getComplicationId(ComplicationLocation.TOP)
        mRightComplicationId = getComplicationId(ComplicationLocation.RIGHT)
        mBottomComplicationId = getComplicationId(ComplicationLocation.BOTTOM)
        // Must be set before retrieveInitialComplicationsData and any chooser launch, because both
        // pass it on.
        mWatchFaceComponentName =
            ComponentName(activity, MyWatchFace::class.java)

        // Each slot starts with the add icon and a hidden background until provider info arrives
        // for it.
        view.findViewById<ImageButton>(R.id.top_complication)
            .setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.top_complication)
            .setImageDrawable(mDefaultAddComplicationDrawable)
        val topComplicationBg = view.findViewById<ImageView>(R.id.top_complication_background)
        topComplicationBg.visibility = View.INVISIBLE
        view.findViewById<ImageButton>(R.id.right_complication)
            .setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.right_complication)
            .setImageDrawable(mDefaultAddComplicationDrawable)
        val rightComplicationBg = view.findViewById<ImageView>(R.id.right_complication_background)
        rightComplicationBg.visibility = View.INVISIBLE
        view.findViewById<ImageButton>(R.id.bottom_complication)
            .setOnClickListener(this)
        view.findViewById<ImageButton>(R.id.bottom_complication)
            .setImageDrawable(mDefaultAddComplicationDrawable)
        val bottomComplicationBg = view.findViewById<ImageView>(R.id.bottom_complication_background)
        bottomComplicationBg.visibility = View.INVISIBLE
        // init must run before retrieveProviderInfo. The connection it opens is released in
        // onDestroy.
        mProviderInfoRetriever = ProviderInfoRetriever(
            activity.applicationContext,
            Executors.newCachedThreadPool()
        )
        mProviderInfoRetriever!!.init()
        retrieveInitialComplicationsData()
    }

    override fun onDestroy() {
        // Assumes initViews has already created the retriever. The `!!` throws otherwise.
        mProviderInfoRetriever!!.release()
        super.onDestroy()
    }

    /**
     * Finds the complication associated with the button the user clicked
     *
     * @param view The view that the user clicked on. Should be one of the ImageButtons with id
     * top_complication, right_complication or bottom_complication.
     */
    override fun onClick(view: View) {
        // Buttons are matched by id lookup. A click from any other view does nothing.
        if (view == this.view.findViewById<View>(R.id.top_complication)) {
            Log.d(TAG, "Top Complication click()")
            launchComplicationHelperActivity(ComplicationLocation.TOP)
        } else if (view == this.view.findViewById<View>(R.id.right_complication)) {
            Log.d(TAG, "Right Complication click()")
            launchComplicationHelperActivity(ComplicationLocation.RIGHT)
        } else if (view == this.view.findViewById<View>(R.id.bottom_complication)) {
            Log.d(TAG, "Bottom Complication click()")
            launchComplicationHelperActivity(ComplicationLocation.BOTTOM)
        }
    }

    private fun launchComplicationHelperActivity(complicationLocation: ComplicationLocation) {
        // Kept in a field so that onActivityResult knows which slot the chooser result belongs to.
        mSelectedComplicationId = getComplicationId(complicationLocation)
        if (mSelectedComplicationId >= 0) {
            val supportedTypes = getSupportedComplicationTypes(complicationLocation)
            // The result comes back to onActivityResult tagged with
            // COMPLICATION_CONFIG_REQUEST_CODE.
            startActivityForResult(
                ComplicationHelperActivity.createProviderChooserHelperIntent(
                    activity.applicationContext,
                    mWatchFaceComponentName,
                    mSelectedComplicationId,
                    *supportedTypes
                ),
                COMPLICATION_CONFIG_REQUEST_CODE
            )
        } else {
            Log.d(TAG, "Complication not supported by watch face.")
        }
    }

    /**
     * Sends a request to retrieve the complication information to the
     * [ProviderInfoRetriever] and uses a callback
     * ([ProviderInfoRetriever.OnProviderInfoReceivedCallback] to handle the
     * complication information that is returned.
     */
    private fun retrieveInitialComplicationsData() {
        // The callback is invoked once for each id, with null info for a slot that has no
        // provider.
        val complicationIds = getComplicationIds()
        val providerInfoRetrieverCallback =
            object : ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
                override fun onProviderInfoReceived(
                    watchFaceComplicationId: Int,
                    complicationProviderInfo: ComplicationProviderInfo?
                ) {
                    updateComplicationViews(watchFaceComplicationId, complicationProviderInfo)
                }
            }
        mProviderInfoRetriever!!.retrieveProviderInfo(
            providerInfoRetrieverCallback,
            mWatchFaceComponentName,
            *complicationIds
        )
    }


    /**
     * Sets the view states for complications based on their provider info. Defaults to unselected
     * state, i.e., if complicationProviderInfo is null.
     *
     * @param watchFaceComplicationId the ID for complication to update
     * @param complicationProviderInfo the complication's info update on, or null if nothing has
     * been selected for this complication
     */
    private fun updateComplicationViews(
        watchFaceComplicationId: Int,
        complicationProviderInfo: ComplicationProviderInfo?
    ) {
        // Ids that match none of the three slots leave the views unchanged.
        if (watchFaceComplicationId == mTopComplicationId) {
            val complicationButton =
                view.findViewById<ImageButton>(R.id.top_complication)
            val complicationBg = view.findViewById<ImageView>(R.id.top_complication_background)
            setVisibilityAndIcon(
                complicationButton,
                complicationProviderInfo,
                complicationBg
            )
        } else if (watchFaceComplicationId == mRightComplicationId) {
            val complicationButton =
                view.findViewById<ImageButton>(R.id.right_complication)
            val complicationBg =
                view.findViewById<ImageView>(R.id.right_complication_background)
            setVisibilityAndIcon(
                complicationButton,
                complicationProviderInfo,
                complicationBg
            )
        } else if (watchFaceComplicationId == mBottomComplicationId) {
            val complicationButton =
                view.findViewById<ImageButton>(R.id.bottom_complication)
            val complicationBg =
                view.findViewById<ImageView>(R.id.bottom_complication_background)
            setVisibilityAndIcon(
                complicationButton,
                complicationProviderInfo,
                complicationBg
            )
        }
    }

    private fun setVisibilityAndIcon(
        complicationButton: ImageView,
        complicationProviderInfo: ComplicationProviderInfo?,
        complicationBg: ImageView
    ) {
        // With no provider, the slot shows the add icon and its background is hidden. Otherwise it
        // shows the provider icon with the background.
        if (complicationProviderInfo != null) {
            complicationButton.setImageIcon(complicationProviderInfo.providerIcon)
            complicationBg.visibility = View.VISIBLE
        } else {
            complicationButton.setImageDrawable(mDefaultAddComplicationDrawable)
            complicationBg.visibility = View.INVISIBLE
        }
    }


    /**
     * Verifies the result code from a complication chooser
     *
     * @see Activity.onActivityResult
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled chooser or another request code changes neither the views nor the
        // preferences.
        if (requestCode == COMPLICATION_CONFIG_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Null data gives null info, which is shown and stored as an empty slot.
            val complicationProviderInfo: ComplicationProviderInfo? =
                data?.getParcelableExtra(ProviderChooserIntent.EXTRA_PROVIDER_INFO)

            // Must come before storeComplicationStatus, which relies on getInstance.
            PreferencesManager.initializeInstance(context)
            if (mSelectedComplicationId >= 0) {
               updateComplicationViews(
                    mSelectedComplicationId,
                    complicationProviderInfo
                )
                // A slot counts as on only when its info is non-null and its type is real data.
                // NO_DATA, EMPTY and NOT_CONFIGURED all count as off.
                storeComplicationStatus(
                    mSelectedComplicationId,
                    complicationProviderInfo != null && complicationProviderInfo.complicationType != ComplicationData.TYPE_NO_DATA && complicationProviderInfo.complicationType != ComplicationData.TYPE_EMPTY && complicationProviderInfo.complicationType != ComplicationData.TYPE_NOT_CONFIGURED
                )

            }
        }
    }

    /**
     * Each slot is stored as "1" or "0". An id outside the three slots stores nothing, but the
     * overall flag is still recomputed.
     */
    private fun storeComplicationStatus(complicationId: Int, complicationStatus: Boolean) {
        when (complicationId) {
            TOP_COMPLICATION_ID -> PreferencesManager.getInstance()
                .setValue(
                    "complication_top",
                    if (complicationStatus) "1" else "0"
                )
            RIGHT_COMPLICATION_ID -> PreferencesManager.getInstance()
                .setValue(
                    "complication_right",
                    if (complicationStatus) "1" else "0"
                )
            BOTTOM_COMPLICATION_ID -> PreferencesManager.getInstance()
                .setValue(
                    "complication_bottom",
                    if (complicationStatus) "1" else "0"
                )
        }
        // A key that has never been written reads as "0", which counts as off.
        val topOff =
            PreferencesManager.getInstance().getValue("complication_top", "0") == "0"
        val rightOff =
            PreferencesManager.getInstance()
                .getValue("complication_right", "0") == "0"
        val bottomOff =
            PreferencesManager.getInstance()
                .getValue("complication_bottom", "0") == "0"

        Log.e(TAG, "top off: $topOff" )
        Log.e(TAG, "right off: $rightOff" )
        Log.e(TAG, "bottom off: $bottomOff" )

        // The flag is "1" if any slot is on. For example, top "0", right "1" and bottom "0" gives
        // "1". It is "0" only when all three slots are off.
        if (topOff && rightOff && bottomOff) {
            PreferencesManager.getInstance()
                .setValue("should_show_complication", "0")
        } else {
            PreferencesManager.getInstance()
                .setValue("should_show_complication", "1")
        }

        Log.e(TAG, "Complication status: ${PreferencesManager.getInstance().getValue("should_show_complication", "0")}" )
    }

    companion object {
        /**
         * Lets onActivityResult tell chooser results apart from other activity results.
         */
        private const val COMPLICATION_CONFIG_REQUEST_CODE = 1201

        fun newInstance(): ComplicationFragment {
            return ComplicationFragment()
        }
    }
}
