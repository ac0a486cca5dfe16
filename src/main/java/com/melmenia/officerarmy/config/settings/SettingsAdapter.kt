/*
 * Binds a list of Settings to a RecyclerView with one header row in front, so adapter position p
 * shows data[p - 1]. getItemViewType marks only position 0 as the header. onCreateViewHolder
 * inflates header_layout or layout_item_config to match, and onBindViewHolder fills the header
 * text or a row's image, title, value and text colors. setData only swaps the list, so the caller
 * must call notifyDataSetChanged afterwards, as SettingsFragment.onSettingChange does.
 */
package com.melmenia.officerarmy.config.settings

import android.content.Context
import android.graphics.Color
import android.support.wearable.view.CircledImageView
import android.support.wearable.view.WearableListView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.model.Settings

class SettingsAdapter(private var data: List<Settings>?, val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces the list reference without notifying observers; rows keep their old content until
     * notifyDataSetChanged is called.
     */
    fun setData(settings: ArrayList<Settings>) {
        data = settings
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val v = LayoutInflater.from(context).inflate(R.layout.header_layout, parent, false)
            return VHHeader(v) //inflate your layout and pass it to view holder

        }
        val v = LayoutInflater.from(context).inflate(R.layout.layout_item_config, parent, false)
        return MyViewHolder(v)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            // Subtracts one for the header row: position 1 binds data[0], and position 3 binds
            // data[2].
            val config = data!![position - 1]
            val colorView = holder.color
            val titleTxt = holder.label
            val subTitleTxt = holder.subLabel

            // An imageId of -1 means there is no image, so a recycled row's image is cleared and
            // the background is made transparent instead.
            if (config.imageId != -1) {
                colorView.setImageResource(config.imageId)
            } else {
                colorView.setImageDrawable(null)
                colorView.setBackgroundColor(Color.TRANSPARENT)
            }
            titleTxt.text = config.title
            subTitleTxt.text = config.value

            // Rows at position 5 and later, which are data[4] onward, hide the value line; the
            // else branch sets it visible again because a recycled holder may still be hidden.
            if (position > 4) {
                subTitleTxt.visibility = View.GONE
            } else {
                subTitleTxt.visibility = View.VISIBLE
            }

            // Premium entries get white text and the others gray; both branches set the color
            // because holders are reused.
            if (config.isPremium) {
                titleTxt.setTextColor(Color.WHITE)
                subTitleTxt.setTextColor(Color.WHITE)
            } else {
                titleTxt.setTextColor(Color.GRAY)
                subTitleTxt.setTextColor(Color.GRAY)
            }

        } else if (holder is VHHeader) {
            holder.label.text = "Settings"
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) {
            TYPE_HEADER

        } else TYPE_ITEM

    }

    override fun getItemCount(): Int {
        // A null or empty list gives 0 rows, so the header is not shown either; three entries give
        // four rows.
        return if (data != null && !data!!.isEmpty()) data!!.size + 1 else 0

    }

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    private class MyViewHolder(itemView: View) : WearableListView.ViewHolder(itemView) {
        internal var color: CircledImageView = itemView.findViewById(R.id.color)
        internal var label: TextView = itemView.findViewById(R.id.label)
        internal var subLabel: TextView = itemView.findViewById(R.id.subtitle)
    }

    inner class VHHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById(R.id.txtHeader)


    }


    companion object {

        /**
         * Returned by getItemViewType and compared in onCreateViewHolder to choose the layout.
         */
        private val TYPE_HEADER = 0
        private val TYPE_ITEM = 1
    }
}
