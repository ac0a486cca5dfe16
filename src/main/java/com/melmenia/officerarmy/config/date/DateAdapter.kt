/*
 * Shows a header row followed by one row for each DateItem. getItemViewType marks position 0 as
 * the header. onCreateViewHolder inflates either the header layout or the item layout from that
 * type. onBindViewHolder gives the header fixed text and gives each item row the icon and title
 * from data at position minus one. getItemCount adds the header only when the list has items, so a
 * null or empty list shows nothing at all, not even the header.
 */
package com.melmenia.officerarmy.config.date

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
import com.melmenia.officerarmy.model.DateItem

/**
 * data may be null, but binding reaches the `!!` only when getItemCount is above zero, and that
 * needs a non-null list.
 */
class DateAdapter(private val context: Context, private val data : List<DateItem>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * WearableListView.ViewHolder is itself a RecyclerView.ViewHolder, so this holder can be
     * returned from onCreateViewHolder.
     */
    private class MyViewHolder(itemView: View) : WearableListView.ViewHolder(itemView) {
        internal var color: CircledImageView = itemView.findViewById(R.id.color)
        internal var label: TextView = itemView.findViewById(R.id.label)
    }

    inner class VHHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById(R.id.txtHeader)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        // Any viewType other than TYPE_HEADER falls through to the item layout.
        if (viewType == TYPE_HEADER) {
            val v = inflater.inflate(R.layout.header_layout, parent, false)
            return VHHeader(v)
        }

        val v = inflater.inflate(R.layout.layout_item_config, parent, false)
        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyViewHolder){

            // Position 0 is the header, so items are shifted by one
            val item = data!![position - 1]

            val itemCircle = holder.color
            val itemLabel = holder.label

            // An imageId of -1 means the item has no image, so a recycled row's image is cleared
            // and the circle is made transparent instead.
            if (item.imageId != -1) {
                itemCircle.setImageResource(item.imageId)
            } else {
                itemCircle.setImageDrawable(null)
                itemCircle.setBackgroundColor(Color.TRANSPARENT)
            }
            itemLabel.text = item.title
        }
        else if (holder is VHHeader){
            holder.label.text = "Date"
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    override fun getItemCount(): Int {
        // Example: two items give 3, with the header at 0 and the items at 1 and 2.
        return if (data?.isEmpty() == false) {
            1 + data.size
        } else {
            0
        }
    }

}
