/*
 * Binds each QuestionModel to a row that shows its content, an image when imageUrl is not empty,
 * and a teacher section only when famousTeacherCount is a positive number. Taps on the row's outer
 * layout go to the optional OnItemClick with the bound position.
 */
package com.belmero.gwxzy_app.Adapter.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.Adapter.QuestionModel
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager

class QuestionAdapter(
    val context: Context,
    val mDatas: MutableList<QuestionModel>,
    val onItemClick: OnItemClick? = null
) : RecyclerView.Adapter<QuestionAdapter.ViewHolder>() {

    override fun getItemCount() = mDatas.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        viewHolder.tv_content.text = mDatas[position].content
        // Only the exact empty string hides the image; any other value, including null, is passed
        // to the loader.
        if (mDatas[position].imageUrl != "") {
            viewHolder.iv_question.visibility = View.VISIBLE
            ImageLoaderManager.loadImage(context, mDatas[position].imageUrl, viewHolder.iv_question)
        } else {
            viewHolder.iv_question.visibility = View.GONE
        }
        // A null, zero or negative count hides the whole teacher section, and the avatar, count
        // and time views are not rebound.
        if (mDatas[position].famousTeacherCount != null && mDatas[position].famousTeacherCount!! > 0) {
            viewHolder.ll_mingshi.visibility = View.VISIBLE
            // famousTeacherAvatar must be non-null here because !! throws otherwise; an empty
            // value falls back to the app logo drawn as a circle.
            if (mDatas[position].famousTeacherAvatar!! != "") {
                ImageLoaderManager.loadCircleImage(
                    context,
                    mDatas[position].famousTeacherAvatar,
                    viewHolder.iv_avatar
                )
            } else {
                ImageLoaderManager.loadCircleMipmapImage(context, R.mipmap.logo, viewHolder.iv_avatar)
            }

            viewHolder.tv_count.text = mDatas[position].famousTeacherCount.toString()
            viewHolder.tv_time.text = mDatas[position].time
        } else {
            viewHolder.ll_mingshi.visibility = View.GONE
        }


        // The position is captured at bind time and passed to the listener unchanged.
        viewHolder.ll.setOnClickListener {
            onItemClick?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            // 绑定item布局
            .inflate(R.layout.item_question, parent, false)
        return ViewHolder(view)
    }

    interface OnItemClick {
        fun onItemClick(position: Int)
    }

    /**
     * Each child view is looked up once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ll: LinearLayout = itemView.findViewById(R.id.ll)
        val ll_mingshi: LinearLayout = itemView.findViewById(R.id.ll_mingshi)
        val tv_content: TextView = itemView.findViewById(R.id.tv_content)
        val iv_question: ImageView = itemView.findViewById(R.id.iv_question)
        val iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val tv_count: TextView = itemView.findViewById(R.id.tv_count)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
    }
}
