/*
 * Lists game books with their title, intro and score text. A tap on a row's main layout is
 * reported by adapter position to the optional OnClick. With no OnClick set, taps do nothing.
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

class GameBookAdapter(
    val ac: Activity,
    val mDatas: MutableList<GameBookModel>,
    val onClick: OnClick? = null
) : RecyclerView.Adapter<GameBookAdapter.ViewHolder>() {
    override fun getItemCount(): Int = mDatas.size
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_title.text = mDatas[position].title
        holder.tv_intro.text = mDatas[position].intro
        // The score is followed by a fixed suffix. A null score prints as the text "null", since
        // Kotlin string templates render null that way.
        holder.tv_price.text = "${mDatas[position].score}积分"
        // The listener is set again on every bind, so a recycled row reports the position of the
        // item it now shows.
        holder.ll_main.setOnClickListener { onClick?.onClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameBookAdapter.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_game_book, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_main: LinearLayout = itemView.findViewById(R.id.ll_main)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_intro: TextView = itemView.findViewById(R.id.tv_intro)
        val tv_price: TextView = itemView.findViewById(R.id.tv_price)


    }

    interface OnClick {
        fun onClick(position: Int)
    }


}
