/*
 * Lists FileListModel entries, each with a name and an action label that reads delete (删除) or
 * download (下载) depending on the entry's choose flag. Taps on that label go to an optional
 * callback as the row index. The adapter only shows the action: the callback decides what to do,
 * and the caller must change the list and notify the adapter.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R

class CircleFileAdapter(val ac: Activity, val mDatas: MutableList<FileListModel>, val onClick: OnClick? = null) :
    RecyclerView.Adapter<CircleFileAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_cirlce_file, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_name.text = mDatas[position].name
        // A null flag throws here, so every entry needs isChooseFile set before it is bound.
        val isChooseFile = mDatas[position].isChooseFile!!
        holder.tv_del_download.text = if(isChooseFile) "删除" else "下载"
        // Chosen entries get red text and the others get the province border colour, so the colour
        // always matches the label above.
        holder.tv_del_download.setTextColor(
            ac.resources.getColor(
                if(isChooseFile) R.color.red else R.color.province_line_border
            )
        )
        holder.tv_del_download.setOnClickListener {
            onClick?.onClick(position)
        }
    }


    class ViewHolder : RecyclerView.ViewHolder {
        val tv_name: TextView
        val tv_del_download: TextView

        constructor(itemView: View) : super(itemView) {
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_del_download = itemView.findViewById(R.id.tv_del_download)
        }
    }

    interface OnClick {
        fun onClick(position: Int)
    }
}
