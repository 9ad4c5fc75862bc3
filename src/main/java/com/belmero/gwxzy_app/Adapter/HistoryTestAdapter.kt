/*
 * Lists past test results in a RecyclerView from a list of HistoryTestModel entries.
 * onCreateViewHolder inflates item_history_test, and the ViewHolder looks up the title, score,
 * time and row container. onBindViewHolder fills these views for each position. Row taps go to the
 * optional OnClick with the bound position; because OnClick is a fun interface, it can be passed
 * as a lambda.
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

class HistoryTestAdapter(val ac: Activity, val mDatas: List<HistoryTestModel>, val onClick: OnClick? = null) : RecyclerView.Adapter<HistoryTestAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return mDatas.size
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        holder.tv_title.text = mDatas[position].clientTestTypeName
        holder.tv_score.text = "${mDatas[position].score}分"
        // time is split into whole minutes and leftover seconds, so 125 gives "2m5s"; time must be
        // non-null here because !! throws otherwise.
        holder.tv_time.text = "${mDatas[position].time!! / 60}m${mDatas[position].time!! % 60}s"

        holder.ll.setOnClickListener {
            onClick?.onClick(position)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history_test, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_score: TextView = itemView.findViewById(R.id.tv_score)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val ll: LinearLayout = itemView.findViewById(R.id.ll)

    }

    fun interface OnClick {
        fun onClick(position: Int)
    }

}
