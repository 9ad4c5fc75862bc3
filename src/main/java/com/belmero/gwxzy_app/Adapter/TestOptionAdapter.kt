/*
 * Shows a question's answer options as selectable rows, one item_test_option row per OptionModel.
 * onBindViewHolder writes the option label and content, picks the icon and text colour from
 * isCheck, and forwards row taps to the optional OnClick callback. The adapter never changes
 * isCheck itself. Updating mDatas and notifying the adapter is up to the caller, so single or
 * multiple choice depends on how the caller handles taps.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R

class TestOptionAdapter(
    val ac: Activity,
    val mDatas: MutableList<OptionModel>,
    val onClick: OnClick? = null
) : RecyclerView.Adapter<TestOptionAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_choose_btn: ImageView = itemView.findViewById(R.id.iv_choose_btn)
        val tv_option: TextView = itemView.findViewById(R.id.tv_option)
        val ll: LinearLayout = itemView.findViewById(R.id.ll)
    }


    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Label and content are joined with a dot, so option A with content Paris shows A.Paris.
        holder.tv_option.text =
            mDatas[position].answerOption + "." + mDatas[position].answerContent
        // Both branches set the icon and the colour, because a recycled row would otherwise keep
        // the previous row's look. A null isCheck is drawn as unchecked.
        if (mDatas[position].isCheck == true) {
            holder.iv_choose_btn.setImageResource(R.mipmap.icon_checked)
            holder.tv_option.setTextColor(ac.resources.getColor(R.color.color_main_white))
        } else {
            holder.iv_choose_btn.setImageResource(R.mipmap.icon_choose_check)
            holder.tv_option.setTextColor(ac.resources.getColor(R.color.text_ff333333))
        }
        // A tap anywhere on the row reports this bind's position; without a callback the tap does
        // nothing.
        holder.ll.setOnClickListener {
            onClick?.onClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_test_option,
                parent,
                false
            )
        )
    }

    interface OnClick {
        fun onClick(position: Int)
    }
}
