/*
 * Lists each question of a finished test with its number, title, a right or wrong marker and a
 * nested list of its options. For each bound question it writes the question's correct answer and
 * the user's answer onto every option model, then hands those options to a new
 * TestOptionResultAdapter that colors them. The nested adapter and layout manager are rebuilt on
 * every bind.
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
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils

class TestResultAdapter(val ac: Activity, val mDatas: List<ResultTitleAnswerModel>) : RecyclerView.Adapter<TestResultAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title:TextView = itemView.findViewById(R.id.tv_title)
        val rv_data_list: RecyclerView = itemView.findViewById(R.id.rv_data_list)
        val tv_right:TextView=itemView.findViewById(R.id.tv_right)
        val tv_wrong:TextView=itemView.findViewById(R.id.tv_wrong)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Numbering is one-based, so position 0 shows as "1." followed by the title.
        holder.tv_title.text = (position + 1).toString()+"."+mDatas[position].title

        // When rightOrWrong is null neither branch runs, so both markers keep the visibility from
        // the layout or from the question this recycled row last showed.
        if (mDatas[position].rightOrWrong != null) {
            if (mDatas[position].rightOrWrong!!) {
                holder.tv_right.visibility = View.VISIBLE
                holder.tv_wrong.visibility = View.GONE
            }
        }
        if (mDatas[position].rightOrWrong != null) {
            if (!mDatas[position].rightOrWrong!!) {
                holder.tv_right.visibility =View.GONE
                holder.tv_wrong.visibility = View.VISIBLE
            }
        }

        // The option list is replaced only when answers is non-empty and rightAnswers is non-null;
        // otherwise rv_data_list keeps whatever adapter a recycled row last had.
        if (mDatas[position].answers != null) {
            if (mDatas[position].answers!!.isNotEmpty()) {
                if (mDatas[position].rightAnswers != null) {
                    // This mutates the option objects inside mDatas, so the copied answers remain
                    // on those objects after binding; null entries are skipped by the safe calls.
                    mDatas[position].answers!!.forEach({
                        it?.rightAnswers=mDatas[position].rightAnswers
                        it?.clientAnswer=mDatas[position].clientAnswer
                    })
                    val adapter = TestOptionResultAdapter(
                            ac,
                            mDatas[position].answers!!
                    )
                    holder.rv_data_list.layoutManager = LayoutManagerUtils.LinearLayout(
                            ac,
                            RecyclerView.VERTICAL
                    )
                    holder.rv_data_list.adapter = adapter
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_test_result, parent, false)
        return ViewHolder(view)
    }


}
