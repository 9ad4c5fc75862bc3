/*
 * Binds a list of posts into feed rows. Each row shows the author's avatar, nickname and time, the
 * post text with an optional tappable attachment label, a grid of images, a line of likers, a like
 * icon and a nested list of replies. onBindViewHolder builds the whole row from mDatas[position],
 * and each tap is sent to the optional OnItemClick with that position. The payload overload
 * rebuilds the likers line and like icon after the full bind. The field circlePostImageAdapter is
 * shared by all rows and is overwritten on every bind.
 */
package com.belmero.gwxzy_app.Adapter.Adapter

import android.app.Activity
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.Adapter.CirclePostImageAdapter
import com.belmero.gwxzy_app.Adapter.KnowledgeCirclePostModel
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.ImageSlideShow.ImageZoom
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.raizlabs.android.dbflow.StringUtils

/**
 * ac supplies resources and is the context for image loading, zoom and layout managers. mDatas is
 * read by index on every bind, so it must be changed together with the notify calls. onItemClick
 * may be null, and then taps do nothing.
 */
class CirclePostJoinAdapter(
    val ac: Activity,
    val mDatas: MutableList<KnowledgeCirclePostModel>,
    val onItemClick: OnItemClick? = null) : RecyclerView.Adapter<CirclePostJoinAdapter.ViewHolder>() {
    /**
     * Holds only the image adapter of the row bound last, or null if that row had no images. Each
     * row's RecyclerView keeps its own adapter through setAdapter, so this field never owns
     * earlier rows.
     */
    private var circlePostImageAdapter: CirclePostImageAdapter? = null

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_circle_post_join, parent, false)
        return ViewHolder(view)
    }

    /**
     * Listeners and spans created here capture position when the row is bound. They report that
     * index until the row is bound again.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The image grid is shown only when imageUrls is neither null nor empty. Otherwise the
        // field is cleared and the grid is hidden.
        if (StringUtils.isNotNullOrEmpty(mDatas[position].imageUrls)) {
            // Splits on commas with no trimming. For example, "a.jpg,b.jpg" gives two URLs, and a
            // trailing comma adds an empty third entry.
            val split = mDatas[position].imageUrls.toString().split(",")
            val urls: MutableList<String> = ArrayList()
            for (url in split) {
                urls.add(url)
            }
            holder.rv_image_list.setVisibility(View.VISIBLE)
            circlePostImageAdapter = CirclePostImageAdapter(ac = ac,
                mDatas = urls,
                object : CirclePostImageAdapter.OnClick {
                    override fun onClick(position: Int) {
                        // The tapped index inside urls is passed to the zoom viewer together with
                        // the full list, so it can open at that image.
                        ImageZoom.show(ac, position, urls)
                    }

                })
            holder.rv_image_list.setLayoutManager(LayoutManagerUtils.GirdLayout(ac, 1, 3))
            holder.rv_image_list.setAdapter(circlePostImageAdapter)
            circlePostImageAdapter?.notifyDataSetChanged()
        } else {
            circlePostImageAdapter = null
            holder.rv_image_list.setVisibility(View.GONE)
        }
        // setText replaces any text left over from a recycled row before the attachment label is
        // appended. Without it, labels would pile up.
        holder.tv_content.setText(mDatas[position].content)
        // The label is added only when both fileUrls and fileNames are non-empty.
        if (!mDatas[position].fileUrls.isNullOrEmpty() && !mDatas[position].fileNames.isNullOrEmpty()) {
            val spannableString = SpannableString("(附件)")
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onItemClick?.onFileClick(position)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super applies the standard link drawing, and then only the underline is
                    // turned off.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                clickableSpan,
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val color = ac.getResources().getColor(R.color.province_line_border)
            val foregroundColorSpan = ForegroundColorSpan(color)
            spannableString.setSpan(
                foregroundColorSpan,
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.tv_content.append(spannableString)
            // Without LinkMovementMethod, the ClickableSpan would never receive taps.
            holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance())
        }
        holder.tv_name.setText(mDatas[position].userEntity?.nickname)
        holder.tv_time.setText(mDatas[position].createTimeStr)
        // The likers line is cleared first because the code below only appends. A row with no
        // likers then stays empty instead of showing another post's names.
        holder.tv_click.setText("")
        if (!mDatas[position].click2EntityList.isNullOrEmpty()) {
            var name = ""
            // For likers A and B, the loop builds "、A、B". The check below removes the first
            // character, which gives "A、B".
            for (click in mDatas[position].click2EntityList!!) {
                name += "、" + click.nickName
            }
            if (name.contains("、")) {
                name = name.substring(1)
            }
            // clickCount must not be null here. The suffix is added only above 10, so with 12 the
            // text becomes "A、B等12人觉得很赞", and with 10 nothing is added.
            if (mDatas[position].clickCount!! > 10) {
                name += "等" + mDatas[position].clickCount + "人觉得很赞"
            }
            // the first leading space is replaced by the thumbs-up icon
            name = "  " + name
            val spannableString = SpannableString(name)
            val def = ac.getResources().getDrawable(R.mipmap.icon_click_small)
            // Sets a 40 by 38 pixel icon moved 3 pixels up, so it lines up with the text.
            def.bounds = Rect(0, -3, 40, 35)
            val mSpan = ImageSpan(def)
            // The image covers only index 0, so the second leading space stays as a gap after the
            // icon.
            spannableString.setSpan(mSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onItemClick?.onItemClick(position)
                }

                // super is not called, so the text keeps the TextView's own color rather than the
                // link color, and it has no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                clickableSpan,
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.tv_click.append(spannableString)
            holder.tv_click.setMovementMethod(LinkMovementMethod.getInstance())
        }
        // isClicked must not be null. It picks the filled or the empty like icon.
        if (mDatas[position].isClicked!!) {
            holder.iv_click.setImageResource(R.mipmap.icon_clicked)
        } else {
            holder.iv_click.setImageResource(R.mipmap.icon_click)
        }
        ImageLoaderManager.loadCircleImage(
            ac,
            mDatas[position].userEntity?.avatar,
            holder.iv_avatar
        )
        val reply2EntityList = mDatas[position].reply2EntityList
        // The reply list is hidden when there are no replies. reply2EntityList is still passed on
        // below with !!.
        holder.rv_reply_list.setVisibility(if (reply2EntityList.isNullOrEmpty()) View.GONE else View.VISIBLE)
        // A new reply adapter is made on every bind. Its callbacks add this row's position, so the
        // listener receives both the post index and the reply index.
        val circlePostReplyAdapter: RecyclerView.Adapter<CirclePostReplyAdapter.ViewHolder> =
            CirclePostReplyAdapter(
                ac,
                reply2EntityList!!,
                object : CirclePostReplyAdapter.OnItemClick {
                    override fun onItemClick(positionReply: Int) {
                        if (onItemClick != null) {
                            onItemClick!!.onReplyClick(position, positionReply)
                        }
                    }

                    override fun onFileClick(positionReply: Int) {
                        if (onItemClick != null) {
                            onItemClick!!.onReplyFileClick(position, positionReply)
                        }
                    }

                })
        holder.rv_reply_list.setLayoutManager(LayoutManagerUtils.LinearLayout(ac, 1))
        holder.rv_reply_list.setAdapter(circlePostReplyAdapter)
        circlePostReplyAdapter.notifyDataSetChanged()
        // mine must not be null. The delete action is shown only on the user's own posts.
        holder.tv_del.visibility = if (mDatas.get(position).mine!!) View.VISIBLE else View.GONE;
        // postTop must not be null. Only the value 1 shows the pinned label, and any other value
        // hides it.
        holder.tv_top.visibility =
            if (mDatas.get(position).postTop!! == 1) View.VISIBLE else View.GONE;
        // Each action area and the main body reset their listeners on every bind, so a recycled
        // view never reports the previous post's position.
        holder.ll_click.setOnClickListener(View.OnClickListener { onItemClick?.onThumpClick(position) })
        holder.ll_comment.setOnClickListener(View.OnClickListener { onItemClick?.onCommentClick(position) })
        holder.ll_share.setOnClickListener(View.OnClickListener {
            onItemClick?.onShareClick(position)
        })
        holder.ll_main.setOnClickListener(View.OnClickListener { onItemClick?.onItemClick(position) })
        // The divider views and the text body open the same item callback as the main area. A tap
        // there still opens the post.
        holder.v_split1.setOnClickListener(View.OnClickListener { onItemClick?.onItemClick(position) })
        holder.v_split2.setOnClickListener(View.OnClickListener { onItemClick?.onItemClick(position) })
        holder.tv_content.setOnClickListener(View.OnClickListener { onItemClick?.onItemClick(position) })
        holder.tv_del.setOnClickListener(View.OnClickListener { onItemClick?.onDelClick(position) })
    }

    /**
     * Partial bind used when a like changes. RecyclerView's base call runs the full bind first.
     * After that, only the likers line and the like icon are rebuilt from the current item.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // Cleared for the same reason as in the full bind: the text below is appended.
        holder.tv_click.setText("")
        if (!mDatas[position].click2EntityList.isNullOrEmpty()) {
            var name = ""
            for (click in mDatas[position].click2EntityList!!) {
                name += "、" + click.nickName
            }
            if (name.contains("、")) {
                name = name.substring(1)
            }
            if (mDatas[position].clickCount!! > 10) {
                name += "等" + mDatas[position].clickCount + "人觉得很赞"
            }
            // the first leading space is replaced by the thumbs-up icon
            name = "  " + name
            val spannableString = SpannableString(name)
            val def = ac.getResources().getDrawable(R.mipmap.icon_click_small)
            def.bounds = Rect(0, -3, 40, 35)
            val mSpan = ImageSpan(def)
            spannableString.setSpan(mSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onItemClick?.onItemClick(position)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }
            spannableString.setSpan(
                clickableSpan,
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            holder.tv_click.append(spannableString)
            holder.tv_click.setMovementMethod(LinkMovementMethod.getInstance())
        }
        if (mDatas[position].isClicked!!) {
            holder.iv_click.setImageResource(R.mipmap.icon_clicked)
        } else {
            holder.iv_click.setImageResource(R.mipmap.icon_click)
        }
    }

    /**
     * Looks up every child view once when the row is inflated. Binds then reuse these references
     * instead of searching the view tree each time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_main: LinearLayout = itemView.findViewById(R.id.ll_main)
        val iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val tv_del: TextView = itemView.findViewById(R.id.tv_del)
        val tv_top: TextView = itemView.findViewById(R.id.tv_top)
        val tv_content: TextView = itemView.findViewById(R.id.tv_content)
        val rv_image_list: RecyclerView = itemView.findViewById(R.id.rv_image_list)
        val iv_click: ImageView = itemView.findViewById(R.id.iv_click)
        val ll_click: LinearLayout = itemView.findViewById(R.id.ll_click)
        val ll_comment: LinearLayout = itemView.findViewById(R.id.ll_comment)
        val ll_share: LinearLayout = itemView.findViewById(R.id.ll_share)
        val v_split1: View = itemView.findViewById(R.id.v_split1)
        val v_split2: View = itemView.findViewById(R.id.v_split2)
        val tv_click: TextView = itemView.findViewById(R.id.tv_click)
        val rv_reply_list: RecyclerView = itemView.findViewById(R.id.rv_reply_list)

    }

    /**
     * Callbacks for a row, keyed by post position. The reply callbacks also carry the index inside
     * that post's reply list.
     */
    interface OnItemClick {
        fun onThumpClick(position: Int)
        fun onCommentClick(position: Int)
        fun onShareClick(position: Int)
        fun onFileClick(position: Int)
        fun onReplyFileClick(position: Int, positionFile: Int)
        fun onReplyClick(position: Int, positionReply: Int)
        fun onDelClick(position: Int)
        fun onItemClick(position: Int)
    }
}
