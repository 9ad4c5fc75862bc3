/*
 * Shows photos as square grid cells, loads each URL with rounded corners, and reports taps on a
 * photo or its delete icon to the caller by position. It reads the caller's mutable list directly,
 * so changes to that list need the usual adapter notifications.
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

//图片适配器
class PhotoAdapter(
    val ac: Activity,
    val mDatas: MutableList<PhotoModel>,
    val column: Int,
    val onClick: OnClick? = null
) : RecyclerView.Adapter<PhotoAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 设置Item宽高
        val lp = holder.iv_photo.layoutParams
        val wh = Utils().getWH(ac)
        // Side length is the first value from getWH minus 80dp, divided by column and truncated;
        // if that value is 1080px and 80dp is 240px, 3 columns give 280px.
        lp.width = (wh[0] - Utils.dp2px(80f)) / column
        lp.height = (wh[0] - Utils.dp2px(80f)) / column
        holder.iv_photo.layoutParams = lp
        //加载图片
        ImageLoaderManager.loadRoundImage(
            ac,
            mDatas[position].photoUrl,
            holder.iv_photo,
            10
        )
        //图片点击
        holder.iv_photo.setOnClickListener {
            onClick?.onPhotoClick(position)
        }
        //图片删除点击
        holder.iv_del.setOnClickListener {
            // Deletion is left to the listener; this adapter never removes anything from mDatas.
            onClick?.onDelClick(position)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_photo = itemView.findViewById<ImageView>(R.id.iv_photo)
        val iv_del = itemView.findViewById<ImageView>(R.id.iv_del)
    }

    interface OnClick {
        /**
         * Both callbacks have empty defaults, so an implementer can override just one.
         */
        fun onPhotoClick(position: Int) {}
        fun onDelClick(position: Int) {}
    }

}
