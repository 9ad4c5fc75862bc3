/*
 * Runs a six-question trigram quiz: resetGame draws six question numbers, setGame shows the
 * current question's image, the eight trigram buttons record a three-character code in
 * chooseAnswer, and confirm checks that code against getRightAnswer, marks the result slot and
 * moves on. Four pieces of state are shared by these methods: titles, titleIndexs, index and
 * rightAnswerCount. Once index reaches 6, complete shows the result popup. Only a perfect score
 * finishes the activity; any miss restarts with a fresh draw.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

/***
 * 八卦类象
 */
class BaGuaLeiXiangActivity : BaseActivity() {

    /***
     * 题目编号
     */
    private val titles = ArrayList<Int>()

    /***
     * 题目对应的图片资源
     */
    private val titleIndexs = ArrayList<Int>()

    /***
     * 题目索引
     */
    private var index: Int = 0

    /***
     * 答对题目数量
     */
    private var rightAnswerCount: Int = 0

    /**
     * The header button opens the answer-explanation page, passing on the same game_name extra
     * this activity was started with.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val main = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(main)

        // Click listeners are attached before resetGame, and resetGame draws the first set of
        // questions and shows the first one.
        initOnClick()
        resetGame()
    }

    override fun getLayoutId(): Int = R.layout.activity_ba_gua_lei_xiang

    /**
     * 初始化6道题目
     */
    private fun initGameTitles() {
        // Each drawn number is stored in titles and its image from Utils.BGLXAnswers in
        // titleIndexs, at the same position, so both lists stay parallel and index addresses both.
        for (i in Utils.getNoRepetitionRandom(23, 6)) {
            titleIndexs.add(Utils.BGLXAnswers[i])
            titles.add(i)
        }
    }

    /***
     * 点击事件
     */
    private fun initOnClick() {
        // Each of the eight buttons stores its own fixed code, and confirm compares that code with
        // getRightAnswer. Changing a code here without changing the table there makes that button
        // grade differently.
        findViewById<LinearLayout>(R.id.ll_gua_1).setOnClickListener {
            chooseAnswer = "111"
            setChecked(0)
        }

        findViewById<LinearLayout>(R.id.ll_gua_2).setOnClickListener {
            chooseAnswer = "212"
            setChecked(1)
        }

        findViewById<LinearLayout>(R.id.ll_gua_3).setOnClickListener {
            chooseAnswer = "122"
            setChecked(2)
        }

        findViewById<LinearLayout>(R.id.ll_gua_4).setOnClickListener {
            chooseAnswer = "221"
            setChecked(3)
        }

        findViewById<LinearLayout>(R.id.ll_gua_5).setOnClickListener {
            chooseAnswer = "112"
            setChecked(4)
        }

        findViewById<LinearLayout>(R.id.ll_gua_6).setOnClickListener {
            chooseAnswer = "121"
            setChecked(5)
        }

        findViewById<LinearLayout>(R.id.ll_gua_7).setOnClickListener {
            chooseAnswer = "222"
            setChecked(6)
        }

        findViewById<LinearLayout>(R.id.ll_gua_8).setOnClickListener {
            chooseAnswer = "211"
            setChecked(7)
        }

        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    /**
     * An empty string means nothing is chosen yet. confirm rejects that case with a toast and does
     * not advance.
     */
    private var chooseAnswer = ""

    /**
     * 选中
     */
    private fun setChecked(flag: Int) {
        // After all six questions are answered, taps no longer change the highlight.
        if (index >= 6) return
        // All eight backgrounds are cleared first, so at most one button looks selected. A flag
        // outside 0..7, such as setGame's -1, matches no branch and leaves all of them cleared.
        findViewById<LinearLayout>(R.id.ll_gua_1).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_2).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_3).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_4).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_5).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_6).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_7).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_8).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_gua_1).setBackgroundResource(R.mipmap.icon_bg_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_gua_2).setBackgroundResource(R.mipmap.icon_bg_selected)
            2 -> findViewById<LinearLayout>(R.id.ll_gua_3).setBackgroundResource(R.mipmap.icon_bg_selected)
            3 -> findViewById<LinearLayout>(R.id.ll_gua_4).setBackgroundResource(R.mipmap.icon_bg_selected)
            4 -> findViewById<LinearLayout>(R.id.ll_gua_5).setBackgroundResource(R.mipmap.icon_bg_selected)
            5 -> findViewById<LinearLayout>(R.id.ll_gua_6).setBackgroundResource(R.mipmap.icon_bg_selected)
            6 -> findViewById<LinearLayout>(R.id.ll_gua_7).setBackgroundResource(R.mipmap.icon_bg_selected)
            7 -> findViewById<LinearLayout>(R.id.ll_gua_8).setBackgroundResource(R.mipmap.icon_bg_selected)
        }
    }

    /**
     * 设置答案
     */
    private fun setAnswer(flag: Boolean) {
        // index must still point at the question just answered, so confirm calls this before
        // incrementing. Otherwise the mark would land in the next slot, or in no slot after the
        // sixth question.
        when (index) {
            0 -> findViewById<ImageView>(R.id.iv_result_1).setImageResource(if (!flag) R.mipmap.icon_error else R.mipmap.icon_right)
            1 -> findViewById<ImageView>(R.id.iv_result_2).setImageResource(if (!flag) R.mipmap.icon_error else R.mipmap.icon_right)
            2 -> findViewById<ImageView>(R.id.iv_result_3).setImageResource(if (!flag) R.mipmap.icon_error else R.mipmap.icon_right)
            3 -> findViewById<ImageView>(R.id.iv_result_4).setImageResource(if (!flag) R.mipmap.icon_error else R.mipmap.icon_right)
            4 -> findViewById<ImageView>(R.id.iv_result_5).setImageResource(if (!flag) R.mipmap.icon_error else R.mipmap.icon_right)
            5 -> findViewById<ImageView>(R.id.iv_result_6).setImageResource(if (!flag) R.mipmap.icon_error else R.mipmap.icon_right)
        }
    }

    /**
     * 设置游戏
     */
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        //题目
        val title = titleIndexs[index]
        findViewById<ImageView>(R.id.iv_title).setImageResource(title)
        // Clearing the highlight and chooseAnswer together stops the previous question's choice
        // from being submitted for the new one.
        setChecked(-1)
        chooseAnswer = ""
    }

    /**
     * 获取题目答案
     */
    private fun getRightAnswer(index: Int) = when (index) {
        // The argument is the drawn question number from titles, not the position in the quiz. For
        // example, number 4 maps to "222", so only the seventh button counts as right. Numbers not
        // listed, such as 13, 16 or 22, fall to the else branch.
        0, 3, 21 -> "221"
        1, 8, 20 -> "111"
        2, 5, 10 -> "112"
        4, 9 -> "222"
        6, 15, 17 -> "121"
        7, 11, 12 -> "122"
        14, 18, 19 -> "212"
        else -> "211"
    }

    /***
     * 重置
     */
    private fun resetGame() {
        // Both lists are cleared because initGameTitles only appends. Without this, index 0 would
        // still read the previous round's first question.
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        if (titleIndexs.isNotEmpty()) {
            titleIndexs.clear()
        }
        index = 0
        rightAnswerCount = 0
        chooseAnswer = ""
        // Questions must be drawn before setGame, which reads titleIndexs[index].
        initGameTitles()
        setGame()
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }

    /**
     * 确认
     */
    private fun confirm() {
        // Confirming again after the quiz has ended just reopens the result popup.
        if (this.index >= 6) return complete()
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // For example, if question number 9 is on screen, "222" passes and any other code fails.
        val isPass = chooseAnswer == getRightAnswer(titles[index])
        setAnswer(isPass)
        if (isPass) {
            rightAnswerCount += 1
        }
        this.index += 1
        // Once the sixth answer is graded, index becomes 6 and the result popup opens at once.
        if (this.index < 6) {
            setGame()
        } else {
            complete()
        }
    }

    /***
     * 闯关结束
     */
    private fun complete() {
        // Passing needs all six answers right. Five out of six sends the player back through
        // resetGame with a new random set.
        val isPass = rightAnswerCount >= 6
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass) {
                    showToast("恭喜本章节全部通关,继续加油哦")
                    finish()
                } else {
                    resetGame()
                }
            }
        })
    }


}
