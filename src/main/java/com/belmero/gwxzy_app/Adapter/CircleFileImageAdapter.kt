/*
 * Shows image addresses as square thumbnails, loads each one through ImageLoaderManager and
 * reports taps to an optional callback by row index. Each side is a third of the first value from
 * Utils().getWH minus 50 dp, and it is recomputed on every bind.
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

class CircleFileImageAdapter(val ac: Activity, val mDatas: MutableList<String>, val onClick: OnClick? = null) :
    RecyclerView.Adapter<CircleFileImageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_cirlce_file_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layoutParams = holder.iv_image.layoutParams
        val wh = Utils().getWH(ac)
        // This uses integer division. If wh[0] is 1080 and dp2px(50f) gives 150, each side is
        // (1080 - 150) / 3 = 310 px, and any remainder is dropped.
        layoutParams.width = (wh[0] - Utils.dp2px(50f))/3
        layoutParams.height = (wh[0] - Utils.dp2px(50f))/3
        // Assigning the params back makes the view apply the new square size before the image
        // loads into it.
        holder.iv_image.layoutParams = layoutParams
        ImageLoaderManager.loadImage(ac,mDatas[position],holder.iv_image)
        // The index is captured at bind time, and a missing callback makes the tap do nothing.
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
