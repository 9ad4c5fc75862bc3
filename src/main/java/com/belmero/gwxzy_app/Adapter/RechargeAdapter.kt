/*
 * Shows RechargeModel options as RecyclerView cards with a yuan-prefixed price, a score and a
 * struck-through original value, each on a selected or unselected background. Taps only report
 * their position through OnClick; the adapter never changes selection itself, so the caller must
 * update isChecked and refresh the list.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R

class RechargeAdapter(val ac: Activity, val mDatas: MutableList<RechargeModel>, val onClick: OnClick? = null)
    : RecyclerView.Adapter<RechargeAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_price.text = "¥" + mDatas[position].discountPrice
        holder.tv_score.text = mDatas[position].score.toString() + "积分"
        holder.tv_ori_score.text = mDatas[position].originPrice.toString() + "积分"
        // Assignment replaces the paint's existing flags, leaving only strike-through set on every
        // bound holder.
        holder.tv_ori_score.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

        // Throws if isChecked is null; both branches set a background, so recycled views never
        // keep another item's state.
        when (mDatas[position].isChecked!!) {
            true -> {
                holder.ll_main.setBackgroundResource(R.drawable.back_recharge_selected)
            }
            false -> {
                holder.ll_main.setBackgroundResource(R.drawable.back_recharge_un_selected)
            }
        }
        // Replaced on each bind with this bind's position; with no onClick given, taps do nothing.
        holder.ll_main.setOnClickListener {
            onClick?.onClick(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_recharge, parent, false)
        return ViewHolder(itemView)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_price: TextView = itemView.findViewById(R.id.tv_price)
        val tv_score: TextView = itemView.findViewById(R.id.tv_score)
        val tv_ori_score: TextView = itemView.findViewById(R.id.tv_ori_score)
        val ll_main: LinearLayout = itemView.findViewById(R.id.ll_main)
    }

    interface OnClick {
        fun onClick(position: Int)
    }
}
