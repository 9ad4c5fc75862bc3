/*
 * Shows knowledge-circle posts in a list for a circle the user has not joined, and each row has an
 * avatar, nickname, time, text and an optional image grid. onBindViewHolder fills the text fields
 * straight from the model. When imageUrls is present, it builds a nested RecyclerView backed by
 * CirclePostImageAdapter.
 */
package com.belmero.gwxzy_app.Adapter.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.Adapter.CirclePostImageAdapter
import com.belmero.gwxzy_app.Adapter.KnowledgeCirclePostModel
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.raizlabs.android.dbflow.StringUtils

import java.util.ArrayList

/**
 * 知识圈未加入内容列表适配器
 */
class CirclePostUnJoinAdapter(
    val ac: Activity,
    val mDatas: List<KnowledgeCirclePostModel>,
    val onItemClick: OnItemClick? = null
) : RecyclerView.Adapter<CirclePostUnJoinAdapter.ViewHolder>() {

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoaderManager.loadCircleImage(ac, mDatas[position].userEntity?.avatar, holder.iv_avatar)
        holder.tv_name.text = mDatas[position].userEntity?.nickname
        holder.tv_time.text = mDatas[position].createTimeStr
        holder.tv_content.text = mDatas[position].content

        if (StringUtils.isNotNullOrEmpty(mDatas[position].imageUrls)) {
            // imageUrls holds comma-separated entries, so "a.jpg,b.jpg" yields two items, which
            // are copied into an ArrayList for the image adapter.
            var imageList = mDatas[position].imageUrls.toString().split(",")
            var imageList2 = ArrayList<String>()
            for (item in imageList) {
                imageList2.add(item)
            }

            // Visibility is set in both branches because a recycled holder may still show the grid
            // of an earlier post that had images.
            holder.rv_image_list.visibility = View.VISIBLE
            // A new image adapter and layout manager are attached on every bind and replace
            // whatever the recycled holder held.
            var mAdapter = CirclePostImageAdapter(ac, imageList2)
            holder.rv_image_list.layoutManager = LayoutManagerUtils.GirdLayout(ac, 1, 3)
            holder.rv_image_list.adapter = mAdapter
            mAdapter.notifyDataSetChanged()
        } else {
            holder.rv_image_list.visibility = View.GONE
        }
    }

    /**
     * Inflates from the Activity's context with attachToRoot false, so the RecyclerView adds the
     * row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CirclePostUnJoinAdapter.ViewHolder {
        val view = LayoutInflater.from(ac)
            .inflate(R.layout.item_circle_post_un_join, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_content: TextView = itemView.findViewById(R.id.tv_content)
        val rv_image_list: RecyclerView = itemView.findViewById(R.id.rv_image_list)
    }
}
