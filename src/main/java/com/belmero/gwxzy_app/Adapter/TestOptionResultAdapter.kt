/*
 * Shows one answer option per row as its letter, a dot and its text, and colors the row by
 * comparing its option with the user's answer and the correct answer. Each OptionsAnswersModel
 * must already carry rightAnswers and clientAnswer; TestResultAdapter copies both onto every
 * option before building this adapter.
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

class TestOptionResultAdapter(val ac: Activity, val mDatas: List<OptionsAnswersModel>) : RecyclerView.Adapter<TestOptionResultAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_option: TextView = itemView.findViewById(R.id.tv_option)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When answerOption or answerContent is null, Kotlin's nullable string concatenation
        // prints the word null, so option "A" with no content shows "A.null".
        holder.tv_option.text = mDatas[position]?.answerOption + "." + mDatas[position]?.answerContent

        if (mDatas[position] != null) {
            // Example with right answer "B" and client answer "A": row A is the chosen but wrong
            // option and turns red, row B is unchosen but correct and turns green, and any other
            // row gets the default text color. The comparisons are whole-string equality.
            if (mDatas[position]?.answerOption == mDatas[position]?.clientAnswer) {
                if (mDatas[position]?.rightAnswers == mDatas[position]?.clientAnswer) {
                    holder.tv_option.setTextColor(ac.resources.getColor(R.color.green))
                } else {
                    holder.tv_option.setTextColor(ac.resources.getColor(R.color.red_ff2929))
                }
            } else {
                if (mDatas[position]?.rightAnswers == mDatas[position]?.answerOption) {
                    holder.tv_option.setTextColor(ac.resources.getColor(R.color.green))
                } else {
                    holder.tv_option.setTextColor(ac.resources.getColor(R.color.text_ff333333))
                }
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with attachToRoot false keeps the parent's layout params while leaving
        // RecyclerView to attach the row itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_test_option_result, parent, false)
        return ViewHolder(view)
    }


}
