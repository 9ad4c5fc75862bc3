/*
 * Renders each quiz question as a row with an optional title image, a title with a styled prefix
 * for non-zero titleType, a nested vertical list of its options and a confirm button. Before the
 * options list is built, every option whose answerOption appears in rightAnswers is marked
 * checked. Option taps and confirm taps go to OnItemClick with the row position. Option taps are
 * dropped once the question's isRight is true, and the confirm button is hidden in that state.
 */
package com.belmero.gwxzy_app.Adapter.Adapter

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.Adapter.GameBookTitleModel
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.raizlabs.android.dbflow.StringUtils

import java.util.Locale

class GameBookDetailsTitleAdapter(
    val ac: Activity,
    val mDatas: MutableList<GameBookTitleModel>,
    val onItemClick: OnItemClick? = null
) : RecyclerView.Adapter<GameBookDetailsTitleAdapter.ViewHolder>() {

    private var isShowWeb = true

    override fun getItemCount() = mDatas.size

    override fun getItemViewType(position: Int): Int {
        isShowWeb = position == 0
        return super.getItemViewType(position)
    }


    /**
     * Rebuilds every view of the row from mDatas[position]; titleType, options and isRight must be
     * non-null because each is read with !!.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        if (StringUtils.isNotNullOrEmpty(mDatas[position].titleImageUrl)) {
            viewHolder.iv_title.visibility = View.VISIBLE
            ImageLoaderManager.loadImage(ac, mDatas[position].titleImageUrl, viewHolder.iv_title)
        } else {
            viewHolder.iv_title.visibility = View.GONE
        }
        // Cleared first because the title is built with append, so a recycled holder would
        // otherwise keep the previous row's text.
        viewHolder.tv_title.text = ""
        // A titleType of 0 gets an empty prefix and any other value gets the multi-select prefix,
        // which is then styled and placed before the title.
        var leixing = when (mDatas[position].titleType!!) {
            0 -> {
                ""
            }
            else -> {
                "(多选)"
            }
        }

        // 不可以点击 不加下划线

        //点击
        val clickableSpan = object : ClickableSpan() {
            // Keeps the prefix looking like plain text even though it carries a ClickableSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false /* 去掉下划线*/
            }

            override fun onClick(widget: View) {
            }
        }
        val spannableString = SpannableString(leixing)
        spannableString.setSpan(clickableSpan, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colours the whole prefix; with an empty prefix both spans cover zero characters.
        spannableString.setSpan(
            ForegroundColorSpan(ac.resources.getColor(R.color.text_ff333333)),
            0,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        viewHolder.tv_title.append(spannableString)
        viewHolder.tv_title.append(mDatas[position].title)


        // This is a case-insensitive substring test: rightAnswers AC and option a gives AC
        // contains A, so that option is checked. This loop only ever sets options to checked and
        // never clears them.
        for (i in 0 until mDatas[position].options!!.size) {
            if (mDatas[position].rightAnswers.toString().uppercase(Locale.getDefault())
                    .contains(mDatas[position].options!![i].answerOption.toString().uppercase(Locale.getDefault()))
            ) {
                mDatas[position].options!![i].isCheckd = true
            }
        }
        // A new option adapter is created and attached on each bind.
        val gameBookDetailsOptionAdapter =
            GameBookDetailsOptionAdapter(ac, mDatas[position].options!!, object : GameBookDetailsOptionAdapter.OnItemClick {
                override fun onItemClick(pos: Int) {

                    // Once the question is answered correctly, option taps are ignored; otherwise
                    // the row position and the tapped option index go to the listener.
                    if (mDatas[position].isRight!!) {

                    } else {
                        onItemClick?.onOptionClick(position, pos)
                    }

                }

            })
        viewHolder.rv_data_list.layoutManager = LayoutManagerUtils.LinearLayout(ac, RecyclerView.VERTICAL)
        viewHolder.rv_data_list.adapter = gameBookDetailsOptionAdapter
        gameBookDetailsOptionAdapter.notifyDataSetChanged()
        // Hidden after a correct answer, matching the ignored option taps.
        viewHolder.tv_confirm.visibility = if (mDatas[position].isRight!!) View.GONE else View.VISIBLE

        viewHolder.tv_confirm.setOnClickListener {
            onItemClick?.onConfirmClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            // 绑定item布局
            .inflate(R.layout.item_book_title, parent, false)
        return ViewHolder(view)
    }

    /**
     * Callbacks for the host: position is the row index in mDatas, and positionOption is the
     * option index within that row's options.
     */
    interface OnItemClick {
        fun onConfirmClick(position: Int)
        fun onOptionClick(position: Int, positionOption: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_title: LinearLayout = itemView.findViewById(R.id.ll_title)
        val iv_title: ImageView = itemView.findViewById(R.id.iv_title)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val rv_data_list: RecyclerView = itemView.findViewById(R.id.rv_data_list)
        val tv_confirm: TextView = itemView.findViewById(R.id.tv_confirm)
    }
}
