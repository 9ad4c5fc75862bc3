/*
 * Builds the rich text for each reply in a knowledge-circle post's comment list inside one
 * TextView per row. onBindViewHolder assembles spans for the author's nickname, the optional
 * replied-to nickname, the content and an optional attachment tag, and each span has its own click
 * handling and colour. Taps on the names, the content or the row go to OnItemClick.onItemClick,
 * while the attachment tag goes to onFileClick; both receive the bound position.
 */
package com.belmero.gwxzy_app.Adapter.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.Adapter.KnowledgeCircleReply2Model
import com.belmero.gwxzy_app.R
import com.raizlabs.android.dbflow.StringUtils

/**
 * 知识圈评论列表适配器
 */
class CirclePostReplyAdapter(
    val ac: Activity,
    val mDatas: List<KnowledgeCircleReply2Model>,
    val onItemClick: OnItemClick? = null
) : RecyclerView.Adapter<CirclePostReplyAdapter.ViewHolder>() {

    /**
     * Callbacks the host supplies. onFileClick fires only from the attachment tag, and every other
     * tap in a row reports through onItemClick.
     */
    interface OnItemClick {
        fun onItemClick(position: Int)
        fun onFileClick(position: Int)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val nickName = SpannableString(mDatas.get(position).nickName.toString())
        // The whole nickname is clickable, and updateDrawState removes the default link underline
        // so the name looks like plain coloured text.
        nickName.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                onItemClick?.onItemClick(position)
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 0, nickName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        nickName.setSpan(ForegroundColorSpan(Color.parseColor("#687784")), 0, nickName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // orEmpty turns an absent target nickname into an empty string rather than null.
        var objNickName = SpannableString(mDatas.get(position).objectNickName.orEmpty())
        objNickName.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                onItemClick?.onItemClick(position)
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 0, objNickName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        objNickName.setSpan(ForegroundColorSpan(Color.parseColor("#687784")), 0, objNickName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The attachment marker is blue so it stands apart from the grey names and the dark
        // content, and it is the only span routed to onFileClick.
        val file = SpannableString(" (附件)")
        file.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                onItemClick?.onFileClick(position)
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 0, file.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        file.setSpan(ForegroundColorSpan(Color.parseColor("#0079FE")), 0, file.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // A recycled holder still holds the text of its previous item
        holder.tv_reply.text = ""
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans built
        // above.
        holder.tv_reply.movementMethod = LinkMovementMethod.getInstance()
        // With a blank target, objNickName adds no visible text, so the colon follows the name
        // directly, e.g. "Ann:". Otherwise the reply form reads "Ann回复Bob:".
        if (mDatas[position].objectNickName.isNullOrBlank()) {
            holder.tv_reply.append(nickName)
            holder.tv_reply.append(objNickName)
            holder.tv_reply.append(":")
        } else {
            holder.tv_reply.append(nickName)
            holder.tv_reply.append("回复")
            holder.tv_reply.append(objNickName)
            holder.tv_reply.append(":")
        }

        var content = SpannableString(mDatas[position].content)
        content.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                onItemClick?.onItemClick(position)
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.setSpan(ForegroundColorSpan(Color.parseColor("#333333")), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.tv_reply.append(content)

        // The tag is added when either image or file URLs are present, giving e.g. "Ann回复Bob:Hi
        // (附件)".
        if (StringUtils.isNotNullOrEmpty(mDatas[position].imageUrls) || StringUtils.isNotNullOrEmpty(mDatas[position].fileUrls)) {
            holder.tv_reply.append(file)
        }

        // Catches taps on the TextView outside any clickable span, so a tap anywhere on the row
        // reports onItemClick.
        holder.tv_reply.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onItemClick?.onItemClick(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_circle_post_reply, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * This single TextView receives the whole composed reply line.
         */
        val tv_reply: TextView = itemView.findViewById(R.id.tv_reply)
    }
}
