/*
 * Shows a two-level menu in which each chapter row shows its title and is coloured by whether it
 * is learned. Each chapter row also hosts its own nested section list. A section tap reaches
 * OnClick with the chapter and section indices only when both the chapter and that section are
 * learned. Otherwise a toast is shown through the BaseActivity.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils

class GameBookChapterMenuAdapter(
    val ac: BaseActivity,
    val mDatas: MutableList<GameBookChapterModel>,
    val onClick: OnClick? = null
) : RecyclerView.Adapter<GameBookChapterMenuAdapter.ViewHolder>() {
    override fun getItemCount(): Int = mDatas.size
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_chapter.text = mDatas[position].title
        // learned must be non-null or binding throws. Both branches set the colours, so a recycled
        // row never keeps the colours of its earlier item.
        if (mDatas[position].learned!!) {
            holder.tv_chapter.setTextColor(ac.resources.getColor(R.color.text_ff333333))
            holder.tv_split.setTextColor(ac.resources.getColor(R.color.text_ff333333))
        } else {
            holder.tv_chapter.setTextColor(ac.resources.getColor(R.color.text_ff999999))
            holder.tv_split.setTextColor(ac.resources.getColor(R.color.text_ff999999))

        }

        // A new section adapter is built on every bind. sectionList must be non-null.
        val adapter = GameBookSectionMenuAdapter(
            ac,
            mDatas[position].sectionList!!,
            object : GameBookSectionMenuAdapter.OnClick {
                override fun onClick(positionSection: Int) {
                    // Example: if the chapter is learned but section 2 is not, tapping section 2
                    // shows the toast. If the chapter is not learned, any section tap shows the
                    // same toast.
                    if (mDatas[position].learned!!) {
                        if (mDatas[position].sectionList!![positionSection].learned!!) {
                            onClick?.onClick(position, positionSection)
                        } else {
                            ac.showToast("请按顺序一步步学习后点亮目录。")
                        }

                    } else {
                        ac.showToast("请按顺序一步步学习后点亮目录。")
                    }
                }
            }
        )
        holder.rv_section_list.layoutManager = LayoutManagerUtils.LinearLayout(ac, 1)
        holder.rv_section_list.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GameBookChapterMenuAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_game_menu, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_chapter: TextView = itemView.findViewById(R.id.tv_chapter)
        val tv_split: TextView = itemView.findViewById(R.id.tv_split)
        val rv_section_list: RecyclerView = itemView.findViewById(R.id.rv_section_list)


    }

    /**
     * position is the chapter index; positionSection is the index within that chapter's
     * sectionList.
     */
    interface OnClick {
        fun onClick(position: Int, positionSection: Int)
    }

}
