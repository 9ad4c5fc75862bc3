/*
 * Shows a list of feedback entries, each with its text, a reply line and, when present, a grid of
 * images. Binding splits the comma-separated image string into URLs and builds a nested image
 * adapter for that row. A tap on a nested image comes back as an index, which is mapped to its
 * URL, and that URL and the whole list go to the optional OnClick.
 */
package com.belmero.gwxzy_app.Adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils

class FeedBackAdapter(
    val ac: Activity,
    val mDatas: MutableList<FeedBackModel>,
    val onClick: OnClick? = null
) : RecyclerView.Adapter<FeedBackAdapter.ViewHolder>() {
    override fun getItemCount(): Int = mDatas.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_title.text = mDatas[position].content
        holder.tv_reply.text = "回复内容: " + mDatas[position].backContent
        // Null or empty imageUrls hides the grid. The else branch matters because a recycled
        // holder may still be VISIBLE from an earlier row.
        if (mDatas[position].imageUrls != null && mDatas[position].imageUrls != ""){
            holder.rv_img_list.visibility = View.VISIBLE
            // Example: "a.jpg,b.jpg" gives two URLs. Parts are not trimmed, so spaces around
            // commas stay in the URLs.
            val urls = mDatas[position].imageUrls!!.split(",").toList()
            val adapter = QuestionReplyImageAdapter(
                ac, urls, object : QuestionReplyImageAdapter.OnClick{
                    override fun onClick(position: Int) {
                        // The nested index looks up the URL in the same list handed to the image
                        // adapter, so the two always agree.
                        onClick?.onImageClick(urls[position], urls)
                    }
                }

            )
            holder.rv_img_list.layoutManager = LayoutManagerUtils.GirdLayout(ac, 1, 4)
            holder.rv_img_list.adapter = adapter
            adapter.notifyDataSetChanged()
        } else {
            holder.rv_img_list.visibility = View.GONE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedBackAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_feed_back, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val rv_img_list: RecyclerView = itemView.findViewById(R.id.rv_img_list)
        val tv_reply: TextView = itemView.findViewById(R.id.tv_reply)
    }

    interface OnClick {
        fun onImageClick(url: String, urls: List<String>)
    }


}
