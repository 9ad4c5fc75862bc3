/*
 * Works like the file image adapter, but takes 150 dp rather than 50 dp off the first getWH value
 * before dividing by three, so the square thumbnails are smaller. Taps go to an optional callback
 * by row index, and images load through ImageLoaderManager.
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

class CirclePostImageAdapter(val ac: Activity, val mDatas: MutableList<String>, val onClick: OnClick? = null) :
    RecyclerView.Adapter<CirclePostImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_cirlce_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layoutParams = holder.iv_image.layoutParams
        val wh = Utils().getWH(ac)
        // This uses integer division. If wh[0] is 1080 and dp2px(150f) gives 450, each side is
        // (1080 - 450) / 3 = 210 px, and any remainder is dropped.
        layoutParams.width = (wh[0] - Utils.dp2px(150f))/3
        layoutParams.height = (wh[0] - Utils.dp2px(150f))/3
        // Setting the params back applies the size on every bind, so recycled views never keep an
        // older size.
        holder.iv_image.layoutParams = layoutParams
        ImageLoaderManager.loadImage(ac,mDatas[position],holder.iv_image)
        // The listener reports the index from bind time, and does nothing when no callback was
        // given.
        holder.iv_image.setOnClickListener {
            onClick?.onClick(position)
        }
    }


    class ViewHolder : RecyclerView.ViewHolder {
        val iv_image: ImageView

        constructor(itemView: View) : super(itemView) {
            iv_image = itemView.findViewById(R.id.iv_image)
        }
    }

    interface OnClick {
        fun onClick(position: Int)
    }
}
