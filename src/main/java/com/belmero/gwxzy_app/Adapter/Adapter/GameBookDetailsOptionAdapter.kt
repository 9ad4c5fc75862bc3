/*
 * Lists the answer options of a game book page. Each row shows its option label and text plus a
 * chosen or unchosen icon, and row taps are reported by position through OnItemClick.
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

import com.belmero.gwxzy_app.Adapter.GameBookOptionModel
import com.belmero.gwxzy_app.R

/**
 * 游戏书本详情页用于显示选项的适配器
 */
class GameBookDetailsOptionAdapter(
    val context: Context,
    val mDatas: List<GameBookOptionModel>,
    val onItemClick: OnItemClick? = null
) : RecyclerView.Adapter<GameBookDetailsOptionAdapter.ViewHolder>() {

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The label and content are joined by a dot, so answerOption "B" and answerContent "Yes"
        // give "B.Yes".
        holder.tv_option.text = mDatas.get(position).answerOption + "." + mDatas[position].answerContent

        // isCheckd must be non-null when the row is bound, or the !! throws. This adapter never
        // writes the flag, so the icon changes only when the row is bound again after the flag
        // changes.
        when(mDatas[position].isCheckd!!) {
            true -> {
                holder.iv_choose_btn.setImageResource(R.mipmap.icon_option_chooseed)
            }
            false -> {
                holder.iv_choose_btn.setImageResource(R.mipmap.icon_option_choose)
            }
        }

        // The listener sits on the whole row layout and passes the position from this bind to the
        // callback.
        holder.ll_main.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                onItemClick?.onItemClick(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_book_option, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val ll_main: LinearLayout = itemView.findViewById(R.id.ll_main)
        val iv_choose_btn: ImageView = itemView.findViewById(R.id.iv_choose_btn)
        val tv_option: TextView = itemView.findViewById(R.id.tv_option)
    }
}
