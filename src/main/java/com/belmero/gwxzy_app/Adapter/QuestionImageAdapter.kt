/*
 * Shows question message images as square cells, three per row, loads each URL with rounded
 * corners, and reports taps by position. It binds straight from the caller's mutable list of URL
 * strings.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.Utils

//问题留言图片适配器
class QuestionImageAdapter(
    val ac: Activity,
    val mDatas: MutableList<String>,
    val onClick: OnClick? = null
) : RecyclerView.Adapter<QuestionImageAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 设置Item宽高
        val lp = holder.iv_image.layoutParams
        val wh = Utils().getWH(ac)
        // Side length is the first value from getWH minus 80dp, divided by a fixed 3 and
        // truncated; unlike PhotoAdapter, the column count cannot be configured.
        lp.width = (wh[0] - Utils.dp2px(80f)) / 3
        lp.height = (wh[0] - Utils.dp2px(80f)) / 3
        holder.iv_image.layoutParams = lp
        //加载图片
        ImageLoaderManager.loadRoundImage(
            ac,
            mDatas[position],
            holder.iv_image,
            10
        )

        //监听
        holder.iv_image.setOnClickListener {
            // The position is the bound index into mDatas; with no listener, the tap is ignored.
            onClick?.onClick(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_question_image,
                parent,
                false
            )
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_image = itemView.findViewById<ImageView>(R.id.iv_image)
    }

    interface OnClick {
        /**
         * The empty default body lets an implementer leave the tap unhandled.
         */
        fun onClick(position: Int) {}

    }

}
