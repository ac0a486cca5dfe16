/*
 * Shows the ambient themes as a RecyclerView with one header row followed by one row per
 * AmbientTheme. The row type comes from the position alone: position 0 always inflates the header
 * layout, and every later position maps to data[position - 1]. Each item row reads the "first_buy"
 * preference each time it is bound, and that value decides its label color.
 */
package com.melmenia.officerarmy.config.ambient

import android.content.Context
import android.graphics.Color
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.theme.AmbientTheme
import com.melmenia.officerarmy.uitility.PreferencesManager

/**
 * data may be null. A null or empty list gives no rows at all, not even the header.
 */
class AmbientColorAdapter(private val context: Context, private val data:List<AmbientTheme>?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_HEADER) {
            val v = inflater.inflate(R.layout.header_layout, parent, false)
            return VHHeader(v)
        }

        val v = inflater.inflate(R.layout.layout_item_config, parent, false)
        return MyViewHolder(v)
    }

    private fun isPositionHeader(position: Int): Boolean {
        return position == 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyViewHolder) {
            if (data != null && data.isNotEmpty()) {
                // Position 0 is the header row, so items are shifted by one
                val ambientTheme = data[position - 1]
                // This is true only when the stored value is exactly "1". The default "0" covers a
                // key that was never set.
                var first_buy = (PreferencesManager.instance.getValue("first_buy", "0") == "1")

                // Positions 2 through 6 get a gray label unless first_buy is set. Position 1 and
                // positions 7 and above stay white. For example, position 4 with "first_buy" = "0"
                // is gray.
                if(2 > position  || 6  < position || first_buy){
                    holder.label.setTextColor(Color.WHITE)
                }else{
                    holder.label.setTextColor(Color.GRAY)
                }

                holder.color.setBackgroundResource(ambientTheme.themeIcon)
                holder.color.setCircleColor(Color.TRANSPARENT)
                holder.label.text = ambientTheme.themeName
            }
        } else if (holder is VHHeader) {
            holder.label.text = "Color"
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position))
            TYPE_HEADER
        else
            TYPE_ITEM
    }

    override fun getItemCount(): Int {
        // Adds one row for the header, so 8 themes give 9 rows.
        return if (data == null || data.isEmpty()) 0 else data.size + 1
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val color: CircledImageView = itemView.findViewById(R.id.color)
        val label: TextView = itemView.findViewById(R.id.label)
    }

    inner class VHHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var label: TextView = itemView.findViewById(R.id.txtHeader)

    }
}
