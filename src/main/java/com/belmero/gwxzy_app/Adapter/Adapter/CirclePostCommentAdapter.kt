/*
 * Shows each comment in mDatas as a row from item_circle_post_comment with its avatar, name, time
 * and content, and nests a CirclePostReplyAdapter list for its replies. When a comment has image
 * or file URLs, a clickable, coloured "(附件)" span is appended to the content text. Every tap goes
 * through the optional OnItemClick. Content and attachment taps report the comment's own position,
 * and taps inside the nested list pair that position with the reply's index.
 */
package com.belmero.gwxzy_app.Adapter.Adapter

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmero.gwxzy_app.Adapter.KnowledgeCircleClickComment2Model
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.raizlabs.android.dbflow.StringUtils

class CirclePostCommentAdapter(
    val ac: Activity,
    val mDatas: List<KnowledgeCircleClickComment2Model>,
    val onItemClick: OnItemClick? = null,
) : RecyclerView.Adapter<CirclePostCommentAdapter.ViewHolder>() {

    override fun getItemCount(): Int = mDatas.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        ImageLoaderManager.loadCircleImage(ac, mDatas[position].avatar, holder.iv_avatar)
        holder.tv_name.text = mDatas[position].nickName
        holder.tv_time.text = mDatas[position].createTimeStr
        // Setting the text first resets the TextView on every bind, so the span appended below
        // does not pile up on a recycled row.
        holder.tv_content.text = mDatas[position].content
        //有附件的话就在内容后显示可点击的“(附件)”
        if (StringUtils.isNotNullOrEmpty(mDatas[position].imageUrls) || StringUtils.isNotNullOrEmpty(mDatas[position].fileUrls)){
            val span = SpannableString("(附件)")
            // The span covers the whole label, so a tap anywhere on it reports this comment's
            // position to onFileClick.
            span.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false// 是否显示下划线
                }
                override fun onClick(widget: View) {
                    onItemClick?.onFileClick(position)
                }
            }, 0, span.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            span.setSpan(ForegroundColorSpan(ac.resources.getColor(R.color.province_line_border)),0,span.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.tv_content.append(span)
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
            holder.tv_content.movementMethod = LinkMovementMethod.getInstance()
        }
        //是否有回复
        if (mDatas[position].itemReplyList==null || mDatas[position].itemReplyList!!.isEmpty()){
            holder.rv_reply_list.visibility = View.GONE
        }else{
            holder.rv_reply_list.visibility = View.VISIBLE
            // A new reply adapter is built on each bind. Its callbacks pair the outer comment
            // position with the reply's own index, so the listener receives both.
            val adapter = CirclePostReplyAdapter(ac, mDatas[position].itemReplyList!!, object : CirclePostReplyAdapter.OnItemClick{
                override fun onFileClick(positionFile: Int) {
                    onItemClick?.onReplyFileClick(position, positionFile)
                }
                override fun onItemClick(positionReply: Int) {
                    onItemClick?.onReplyClick(position, positionReply)
                }
            })
            holder.rv_reply_list.layoutManager = LayoutManagerUtils.LinearLayout(ac, LinearLayout.VERTICAL)
            holder.rv_reply_list.adapter = adapter
            adapter.notifyDataSetChanged()
        }
        //item点击
        holder.tv_content.setOnClickListener(){
            onItemClick?.onItemClick(position)
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_circle_post_comment,
                parent,
                false,
            ),
        )
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_content: TextView = itemView.findViewById(R.id.tv_content)
        val rv_reply_list: RecyclerView = itemView.findViewById(R.id.rv_reply_list)
    }

    /**
     * Each callback gets the comment's position in mDatas, and the reply variants add the index
     * within that comment's itemReplyList.
     */
    interface OnItemClick {
        fun onItemClick(position: Int)
        fun onFileClick(position: Int)
        fun onReplyClick(position: Int, positionReply: Int)
        fun onReplyFileClick(position: Int, positionFile: Int)
    }
}
