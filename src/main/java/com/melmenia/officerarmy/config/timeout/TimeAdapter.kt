package com.melmenia.officerarmy.config.timeout

import android.content.Context
import android.graphics.Color
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.model.CustomTime

/**
 * Row 0 is always the header and rows 1..n show data[0..n-1]. Example: 3 times give 4 rows.
 */
class TimeAdapter(private val context: Context, private val data: List<CustomTime>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        // Here we inflate the corresponding layout of the viewType or in other words of viewType returned by getItemViewType().
        if (viewType == TYPE_HEADER) {
            // Header rows and item rows use separate layouts and holders, so onBindViewHolder
            // tells them apart by holder type.
            val v = inflater.inflate(R.layout.header_layout, parent, false)
            holder = VHHeader(v)
        } else {
            val v = inflater.inflate(R.layout.layout_item_config, parent, false)
            holder = MyViewHolder(v)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // In this method we bind the header item and all the other cells of the recyclerview

        if (holder is MyViewHolder) {
            if (!data.isNullOrEmpty()) {
                // Offset by one for the header row. Position 0 never gets here because
                // getItemViewType makes it a header.
                val current = data[position - 1]
                holder.color.setImageResource(R.drawable.ic_access_time_grey_500_24dp)
                holder.label.text = current.timeName
                holder.label.setTextColor(Color.WHITE)
            }
        } else if (holder is VHHeader) {
            // The header text is fixed and does not depend on data.
            holder.label.text = "Screen Time"
        }
    }

    override fun getItemViewType(position: Int): Int {
        // setting viewtype of header layout at 1st row

        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }

    override fun getItemCount(): Int {

        // return data's length and appending by 1 because first item of recyclerview is our header so we are not going to count
//first item in recyclerview/adapter in this case.
        return if (!data.isNullOrEmpty()) {
            // Null or empty data gives 0 rows, so the header is not shown either.
            data.size + 1
        } else 0
    }

    //this function will return true if position of item is of header layout

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    // headerholder variables

    inner class VHHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView

        init {
            label = itemView.findViewById(R.id.txtHeader)
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var color: CircledImageView
        var label: TextView

        init {
            color = itemView.findViewById(R.id.color)
            label = itemView.findViewById(R.id.label)
        }
    }
    companion object {


        /**
         * These must be distinct because getItemViewType and onCreateViewHolder compare against
         * them.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }


}
