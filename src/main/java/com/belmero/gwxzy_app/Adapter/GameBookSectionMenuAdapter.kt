/*
 * Shows a list of sections in a RecyclerView, one text row per section, coloring learned and
 * unlearned sections differently. Taps go to the optional OnClick callback as the row's position,
 * so the caller looks the section up in the same list it passed in.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R

class GameBookSectionMenuAdapter(
    val ac: Activity,
    val mDatas: List<GameBookSectionModel>,
    val onClick: OnClick? = null
) : RecyclerView.Adapter<GameBookSectionMenuAdapter.ViewHolder>() {
    override fun getItemCount(): Int = mDatas.size
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // learned must be non-null here; a null value throws NullPointerException while the row
        // binds.
        if (mDatas[position].learned!!) {
            holder.tv_section.setTextColor(ac.resources.getColor(R.color.text_ff333333))
        } else {
            holder.tv_section.setTextColor(ac.resources.getColor(R.color.text_ff999999))
        }
        holder.tv_section.text = mDatas[position].title
        // The position is captured at bind time; with no callback the tap does nothing.
        holder.tv_section.setOnClickListener {
            onClick?.onClick(position)
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_game_section_menu, parent, false)
        return ViewHolder(view)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_section: TextView = itemView.findViewById(R.id.tv_section)
    }

    interface OnClick {
        fun onClick(position: Int)
    }
}
