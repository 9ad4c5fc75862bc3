/*
 * Shows one reply's image URLs as equal square thumbnails in item_question_reply_image rows,
 * sizing each from Utils().getWH(ac) and loading it through ImageLoaderManager. A tap reports only
 * the index to the optional OnClick, and the caller maps it back to a URL.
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

class QuestionReplyImageAdapter(val ac: Activity, val mDatas: List<String>, val onClick: OnClick? = null) : RecyclerView.Adapter<QuestionReplyImageAdapter.ViewHolder>() {

    override fun getItemCount() = mDatas.size


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val layplayparams=holder.iv_image.layoutParams
        val wh=Utils().getWH(ac)
        // The side is (wh[0] - dp2px(110)) / 4, using integer division. If wh[0] is 1080 and
        // dp2px(110f) is 330, each side is 750 / 4 = 187. Width and height match, so the cell is
        // square.
        layplayparams.width=(wh[0]-Utils.dp2px(110f))/4
        layplayparams.height=(wh[0]-Utils.dp2px(110f))/4
        // Reassigning layoutParams makes the view apply the new size.
        holder.iv_image.layoutParams=layplayparams
        ImageLoaderManager.loadRoundImage(ac,mDatas[position],holder.iv_image,10)
        holder.iv_image.setOnClickListener {
            // Only the index is sent, and a null listener ignores taps.
            onClick?.onClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_question_reply_image, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_image: ImageView =itemView.findViewById(R.id.iv_image)

    }
    interface OnClick {
        fun onClick(position: Int)
    }
}
