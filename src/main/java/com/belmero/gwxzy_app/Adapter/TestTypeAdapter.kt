/*
 * Displays a list of TestTypeModel entries in a RecyclerView, one item_test_type row each.
 * onCreateViewHolder inflates a row and ViewHolder caches its views; onBindViewHolder fills them
 * from mDatas at the given position and passes row taps to the optional OnClick callback with that
 * index.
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

class TestTypeAdapter(val ac: Activity, val mDatas: List<TestTypeModel>,val onClick : OnClick? = null) :
    RecyclerView.Adapter<TestTypeAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return mDatas.size;
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_title.text = mDatas[position].name
        // A negative score means no record yet, while zero or above shows as a best score, so 0
        // gives "最高得分: 0". A null score fails the first check and takes the else branch.
        if (mDatas[position].score != null && mDatas[position].score!! < 0) {
            holder.tv_score.text = "暂无记录"
        } else {
            holder.tv_score.text = "最高得分: " + mDatas[position].score.toString()
        }
        holder.tv_intro.text = mDatas[position].introduction

        // Taps do nothing when no OnClick was given.
        holder.ll.setOnClickListener {
            onClick?.onClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_test_type, parent,
            false
        )
        return ViewHolder(view)
    }


    // 用到View的地方必须绑定view
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_score: TextView = itemView.findViewById(R.id.tv_score)
        val tv_intro: TextView = itemView.findViewById(R.id.tv_intro)
        val ll: LinearLayout = itemView.findViewById(R.id.ll)
    }

    interface OnClick{
        fun onClick(position:Int)
    }
}
