/*
 * Shows recharge records in a RecyclerView, one item_recharge_record row per RechargeRecordModel.
 * onCreateViewHolder inflates a row, and ViewHolder looks up its views once. onBindViewHolder then
 * fills the title, time and score from the list entry and forwards row taps to the optional
 * OnClick callback. The adapter reads mDatas directly, so the caller owns the list and must notify
 * the adapter after changing it.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R

class RechargeRecordAdapter(
    val ac: Activity,
    val mDatas: MutableList<RechargeRecordModel>,
    val onClick: OnClick? = null
) : RecyclerView.Adapter<RechargeRecordAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_main: LinearLayout = itemView.findViewById(R.id.ll_main)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_score: TextView = itemView.findViewById(R.id.tv_score)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Types 0, 1 and 2 each get their own title; any other value, including a null type, falls
        // to the else label.
        holder.tv_title.text = when (mDatas[position].type) {
            0 -> "开通VIP"
            1 -> "充值积分"
            2 -> "分享获赠"
            else -> "签到获赠"
        }
        holder.tv_time.text = mDatas[position].getTimeStr
        holder.tv_score.text = "+" + mDatas[position].score
        // The tap reports the position passed to this bind call, and does nothing when onClick is
        // null.
        holder.ll_main.setOnClickListener {
            onClick?.onClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_recharge_record,
                parent,
                false
            )
        )
    }

    interface OnClick {
        fun onClick(position: Int)
    }
}
