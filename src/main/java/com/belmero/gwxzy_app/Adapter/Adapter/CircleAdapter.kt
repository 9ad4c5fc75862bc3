/*
 * Shows each KnowledgeCircleModel in mDatas as a row inflated from item_circle, with a rounded
 * image, a title, a member count that is rounded down to tens above ten, and the intro text.
 * ViewHolder looks up each row's views once, and onBindViewHolder fills them by position. A tap on
 * the row's main layout reports that position to the optional OnItemClick.
 */
package com.belmero.gwxzy_app.Adapter.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmero.gwxzy_app.Adapter.KnowledgeCircleModel
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager

class CircleAdapter(
    val context: Context,
    val mDatas: List<KnowledgeCircleModel>,
    val onItemClick: OnItemClick? = null,
) : RecyclerView.Adapter<CircleAdapter.ViewHolder>() {

    override fun getItemCount(): Int = mDatas.size
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty URL falls back to the logo mipmap. A null URL does not equal "", so it goes to
        // loadRoundImage instead.
        if (mDatas[position].mainImageUrl=="") {
            ImageLoaderManager.loadRoundMipmapImage(context, R.mipmap.logo, holder.iv_circle, 12);
        } else {
            ImageLoaderManager.loadRoundImage(context, mDatas[position].mainImageUrl, holder.iv_circle, 12);
        }
        holder.tv_title.text = mDatas[position].title
        // The !! throws if count is null. Worked example: 11 becomes 1 and shows as 10+, while
        // exactly 10 is not above ten and shows as 10.
        var count = mDatas[position].count!!
        //超过10人时去掉个位显示为约数，如123显示为120+
        if (count>10){
            count/=10
            holder.tv_count.text = "成员${count}0+"
        }else{
            holder.tv_count.text = "成员${mDatas[position].count}"
        }
        holder.tv_content.text = mDatas[position].intro
        // The lambda captures the position at bind time.
        holder.ll_main.setOnClickListener(){
            onItemClick?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_circle,
                parent,
                false,
            ),
        )
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_main: LinearLayout = itemView.findViewById(R.id.ll_main)
        val iv_circle: ImageView = itemView.findViewById(R.id.iv_circle)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_count: TextView = itemView.findViewById(R.id.tv_count)
        val tv_content: TextView = itemView.findViewById(R.id.tv_content)
    }

    interface OnItemClick {
        fun onItemClick(position: Int)
    }
}
