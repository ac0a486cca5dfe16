/*
 * Feeds a wearable list of color themes with one header row on top. getItemViewType marks position
 * 0 as the header, onCreateViewHolder inflates the matching layout, and onBindViewHolder maps each
 * later position p to data[p - 1]. The row count is data.size + 1, or 0 when the list is null or
 * empty, so no header appears without themes. Label colors read the "first_buy" preference on
 * every bind, so PreferencesManager must be initialized before the list binds.
 */
package com.melmenia.officerarmy.config.color

import android.content.Context
import android.graphics.Color
import android.support.wearable.view.CircledImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.officerarmy.R
import com.melmenia.officerarmy.theme.Theme
import com.melmenia.officerarmy.uitility.PreferencesManager

class ColorAdapter(

    private val context: Context, private val data: List<Theme>?

) :

    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    /**
     * Holds the title text shown only in row 0.
     */
    inner class VHHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var label: TextView = itemView.findViewById(R.id.txtHeader)

    }

    /**
     * Holds the round swatch and the name for one theme row.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val color: CircledImageView = itemView.findViewById(R.id.color)

        val label: TextView = itemView.findViewById(R.id.label)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == TYPE_HEADER) {

            val view: View = inflater.inflate(
                R.layout.header_layout, parent, false

            )

            VHHeader(view)

        } else {

            val view: View = inflater.inflate(
                R.layout.layout_item_config, parent, false

            )

            MyViewHolder(view)

        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is MyViewHolder) {

            // The row index is one ahead of the list index, so row 3 shows data[2].
            if (data != null && !data.isEmpty()) {

                // position 0 is the header, so items are shifted by one
                val themeInfo = data[position - 1]

                val value =
                    PreferencesManager.getInstance().getValue("first_buy", "0") == "1"

                // Row 1 always gets white text. Rows 2 to 10 are white when first_buy is "1" and
                // gray otherwise. Rows above 10 get no color here, so they keep the layout's color
                // or whatever a recycled holder last had.
                if (position in 0..1) {

                    holder.label.setTextColor(Color.WHITE)

                } else if (position in 2..10) {

                    if (value) {

                        holder.label.setTextColor(Color.WHITE)

                    } else {

                        holder.label.setTextColor(Color.GRAY)


                    }

                }

                // themeColor is used as a background resource, and the circle fill is cleared so
                // that background shows through.
                holder.color.setBackgroundResource(themeInfo.themeColor)

                holder.color.setCircleColor(Color.TRANSPARENT)

                holder.label.text = themeInfo.themeName

            }

        } else if (holder is VHHeader) {

            holder.label.setText("Color")

        }

    }

    override fun getItemViewType(position: Int): Int {

        return if (isPositionHeader(position)) TYPE_HEADER else TYPE_ITEM

    }

    /**
     * The extra row is the header, so 9 themes give 10 rows.
     */
    override fun getItemCount(): Int {

        return if (data != null && !data.isEmpty()) {

            data.size + 1

        } else {

            0

        }

    }

    private fun isPositionHeader(position: Int): Boolean {

        return position == 0

    }

    companion object {

        /**
         * The two types must differ so that onCreateViewHolder picks the right layout.
         */
        private val TYPE_HEADER = 0

        private val TYPE_ITEM = 1

    }

}
