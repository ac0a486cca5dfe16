/*
 * Shows a list on a wearable screen with a header row at position 0, followed by one row per item
 * of data, each row carrying an image and a title. getItemViewType picks the header type for
 * position 0 and the item type for every other position. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Because of the header, each adapter position is one more
 * than the index into data.
 */
package com.melmenia.officerarmy.config.battery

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
import com.melmenia.officerarmy.model.BatteryWindowItem

class BatteryWindowAdpater(context: Context, private val data: List<BatteryWindowItem>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from( context )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.header_layout, parent, false)
                return VHHeader( view )
            }
            else -> {
                val view = inflater.inflate(R.layout.layout_item_config, parent, false)
                return MyViewHolder( view )
            }
        }
    }

    /**
     * Item rows read data at position - 1, so position 3 binds data[2]. The non-null assertion
     * holds because getItemCount reports 0 rows for a null list, so no row is bound then.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int ) {
        if( holder is MyViewHolder){
            val item =  data!![position-1]
            val color = holder.color
            val label = holder.label

            // An imageId of -1 means the item has no image. A recycled row's image is then
            // cleared and the background set fully transparent.
            if (item.imageId != -1)
                color.setImageResource(item.imageId)
            else {
                color.setImageDrawable(null)
                color.setBackgroundColor(Color.TRANSPARENT)
            }

            label.text = item.title
        }else if( holder is VHHeader){
            holder.label.text = "Power Window"
        }

    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM
    }



    /**
     * Counts the header as one extra row, so two items give 3. A null or empty list gives 0, so
     * the header is not shown either.
     */
    override fun getItemCount(): Int {
        return if( (data!= null) && !data.isEmpty())
            data.size + 1
        else 0
    }

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }


    private class MyViewHolder(itemView: View) : WearableListView.ViewHolder(itemView) {

        internal var color: CircledImageView = itemView.findViewById( R.id.color )
        internal var label: TextView = itemView.findViewById( R.id.label )
    }

    inner class  VHHeader (itemView: View)  : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById( R.id.txtHeader )
    }

    companion object {
        private const val TYPE_HEADER = 0 //Declaring Variable to Understand which View is being worked on
        //IF the view under inflation and population is header or Item
        private const val TYPE_ITEM = 1
    }
}
