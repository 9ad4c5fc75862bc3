/*
 * Shows AreaModel items as rows that display only the city, and hands taps on the city to an
 * optional callback as the row index. Items are read straight from the caller's mutable list, so
 * changes to that list appear only after the adapter is notified.
 */
package com.belmero.gwxzy_app.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R

class AreaTimeAdapter(val ac: Activity, val mDatas: MutableList<AreaModel>, val onClick: OnClick? = null) :
    RecyclerView.Adapter<AreaTimeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_area_time, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_city.text = mDatas[position].city
        // The listener captures the index passed at bind time, so it stays accurate only while
        // rows do not move without a rebind. With no callback set, the tap is ignored.
        holder.tv_city.setOnClickListener {
            onClick?.onClick(position)
        }
    }


    class ViewHolder : RecyclerView.ViewHolder {
        val tv_city: TextView

        constructor(itemView: View) : super(itemView) {
            tv_city = itemView.findViewById(R.id.tv_city)
        }
    }

    interface OnClick {
        fun onClick(position: Int)
    }
}
