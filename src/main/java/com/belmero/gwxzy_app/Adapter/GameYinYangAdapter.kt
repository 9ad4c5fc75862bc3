/*
 * Shows GameYinYangModel options in a RecyclerView, one row per list entry, with the name and an
 * icon that reflects isCheck. onCreateViewHolder inflates item_game_yinyang and the ViewHolder
 * finds its views once. onBindViewHolder then fills them for each position. Taps are only passed
 * on to the optional OnClick, so the caller must change isCheck and rebind for the icon to change.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmero.gwxzy_app.R

class GameYinYangAdapter(val ac: Activity, val mDatas: List<GameYinYangModel>, val onClick: OnClick? = null) : RecyclerView.Adapter<GameYinYangAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return mDatas.size
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {


        holder.tv_option.text = mDatas[position].name
        mDatas[position].isCheck
        // Both branches set an image, so a recycled row never keeps the previous item's icon.
        if (mDatas[position].isCheck) {
            holder.iv_choose_btn.setImageResource(R.mipmap.icon_checked)
        } else {
            holder.iv_choose_btn.setImageResource(R.mipmap.icon_choose_check)
        }

        holder.ll.setOnClickListener {
            // The callback gets the position captured at bind time; if onClick is null, the tap
            // does nothing.
            onClick?.onClick(position)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_game_yinyang, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val iv_choose_btn: ImageView = itemView.findViewById(R.id.iv_choose_btn)
        val tv_option: TextView = itemView.findViewById(R.id.tv_option)
        val ll: LinearLayout = itemView.findViewById(R.id.ll)

    }

    interface OnClick {
        fun onClick(position: Int)
    }

}
