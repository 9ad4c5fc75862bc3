/*
 * Binds a list of level entries into RecyclerView rows inflated from item_game_item. Each row's
 * look follows its model's isPass flag: a passed row shows the name, while a failed or null row
 * hides it and shows the lock icon and mask. Taps reach the optional OnClick callback with the row
 * position, and only for passed rows.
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

/**
 * mDatas is read by index on every bind; with onClick left null, taps on passed rows do nothing.
 */
class GameItemAdapter(val ac: Activity, val mDatas: List<GameItemModel>,val onClick: OnClick?=null):
    RecyclerView.Adapter<GameItemAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_name.text=mDatas[position].name
        // A null isPass gets the same locked look as false, so GameItemModel(isPass = null) shows
        // the lock and mask.
        if(mDatas[position].isPass!=null){
            if (mDatas[position].isPass!!) {
                holder.tv_name.visibility= View.VISIBLE
                holder.iv_lock.visibility= View.INVISIBLE
                holder.ll_mask.visibility= View.GONE
            }else{
                holder.tv_name.visibility= View.GONE
                holder.iv_lock.visibility= View.VISIBLE
                holder.ll_mask.visibility= View.VISIBLE
            }
        }else{
            holder.tv_name.visibility= View.GONE
            holder.iv_lock.visibility= View.VISIBLE
            holder.ll_mask.visibility= View.VISIBLE
        }
        // Each bind sets a new listener, replacing the one left from the row's earlier position.
        holder.ll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 只有已通过的关卡才响应点击
                if(mDatas[position].isPass!=null){
                    if (mDatas[position].isPass!!) {
                        onClick?.onClick(position)
                    }
                }

            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_game_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up the four row views once per holder, so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_lock: ImageView
        val tv_name: TextView
        val ll_mask: LinearLayout
        val ll: LinearLayout

        init {
            ll=itemView.findViewById(R.id.ll)
            tv_name = itemView.findViewById(R.id.tv_name)
            iv_lock = itemView.findViewById(R.id.iv_lock)
            ll_mask = itemView.findViewById(R.id.ll_mask)
        }
    }
    /**
     * Receives the adapter position of a tapped passed row.
     */
    interface OnClick{
        fun onClick(position: Int)
    }
}
