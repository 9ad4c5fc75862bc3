/*
 * Runs a ten-question quiz in which each shown earthly branch must be matched with the branch it
 * clashes with. resetGame draws the questions and builds the expected answer string, setGame shows
 * the question at index, each option click records and highlights one pick, and confirm appends
 * that pick and moves on. After the tenth question, complete compares the picks with the expected
 * answers. A pass reports progress through GameUtils and closes the screen; a fail starts a new
 * round. All quiz state lives in the fields below and is rebuilt by resetGame.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

import java.util.ArrayList

class GroundBranchLiuChongActivity : BaseActivity() {

    /**
     * Position of the current question, from 0 to 10; 10 means every question has been answered.
     */
    private var index = 0
    private val titles = ArrayList<String>()
    /**
     * Expected answers joined in question order, one character per question, so position i matches
     * titles[i].
     */
    private var rightAnswers = ""
    /**
     * Confirmed picks joined in the same order as rightAnswers, so the two strings can be compared
     * whole.
     */
    private var chooseAnswers = ""

    /**
     * Pick for the current question; an empty string means nothing is selected yet, and confirm
     * then refuses to continue.
     */
    private var chooseAnswer = ""

    private fun complete() {
        // A single string comparison decides the round, so one wrong pick fails it. For example,
        // questions 子 and 丑 give "午未", while picks 午 and 丑 give "午丑", so isRight is false.
        val isRight = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, isRight, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isRight) {
                    // On an error only a toast is shown and the activity stays open; the screen
                    // closes only on success.
                    GameUtils.GamePassed("基础篇-干支-地支六害", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }
                    })
                } else {
                    // A failed round draws a fresh set of questions rather than replaying the same
                    // ones.
                    resetGame()
                }
            }

        })
    }

    private fun confirm() {
        // This guards against a confirm tap after all ten answers are in, where titles[index]
        // would be out of range.
        if (index >= 10) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // Feedback compares the pick with this question's expected answer before index moves on.
        GameUtils.showHint(
            this,
            chooseAnswer,
            getRightAnswer(titles[index])
        )
        chooseAnswers += chooseAnswer
        index++
        if (index < 10) {
            setGame()
        } else {
            complete()
        }
    }

    /**
     * 地支六冲
     * 地支六冲(子午冲,丑未冲,寅申冲,卯酉冲,辰戌冲,巳亥冲)
     * 亥及其他未列出的值走 else 分支
     */
    private fun getRightAnswer(title: String): String {
        return when (title) {
            "丑" -> "未"
            "午" -> "子"
            "卯" -> "酉"
            "子" -> "午"
            "寅" -> "申"
            "巳" -> "亥"
            "戌" -> "辰"
            "未" -> "丑"
            "申" -> "寅"
            "辰" -> "戌"
            "酉" -> "卯"
            else -> "巳"
        }
    }

    /**
     * 从12地支中随机抽取10个题目
     */
    private fun initGameTitles() {
        val random = Utils.getNoRepetitionRandom(12, 10)
        // Each returned value indexes Utils.DZAnswers, and the expected answer is appended in the
        // same order as the title, which keeps the two strings aligned.
        for (i in random) {
            val s = Utils.DZAnswers[i]
            titles.add(s)
            rightAnswers += getRightAnswer(s)
        }
    }

    private fun initOnClick() {
        // Each option's setChecked flag must match its branch in the when block of setChecked,
        // otherwise the wrong tile is highlighted.
        findViewById<LinearLayout>(R.id.ll_zi).setOnClickListener {
            setChecked(0)
            chooseAnswer = "子"
        }
        findViewById<LinearLayout>(R.id.ll_yin).setOnClickListener {
            setChecked(1)
            chooseAnswer = "寅"
        }
        findViewById<LinearLayout>(R.id.ll_mao).setOnClickListener {
            setChecked(2)
            chooseAnswer = "卯"
        }
        findViewById<LinearLayout>(R.id.ll_chen).setOnClickListener {
            setChecked(3)
            chooseAnswer = "辰"
        }
        findViewById<LinearLayout>(R.id.ll_si).setOnClickListener {
            setChecked(4)
            chooseAnswer = "巳"
        }
        findViewById<LinearLayout>(R.id.ll_wu).setOnClickListener {
            setChecked(5)
            chooseAnswer = "午"
        }
        findViewById<LinearLayout>(R.id.ll_chou).setOnClickListener {
            setChecked(6)
            chooseAnswer = "丑"
        }
        findViewById<LinearLayout>(R.id.ll_hai).setOnClickListener {
            setChecked(7)
            chooseAnswer = "亥"
        }
        findViewById<LinearLayout>(R.id.ll_xu).setOnClickListener {
            setChecked(8)
            chooseAnswer = "戌"
        }
        findViewById<LinearLayout>(R.id.ll_you).setOnClickListener {
            setChecked(9)
            chooseAnswer = "酉"
        }
        findViewById<LinearLayout>(R.id.ll_shen).setOnClickListener {
            setChecked(10)
            chooseAnswer = "申"
        }
        findViewById<LinearLayout>(R.id.ll_wei).setOnClickListener {
            setChecked(11)
            chooseAnswer = "未"
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ground_branch_liu_chong
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The header action opens the explanation page and passes on the same game_name extra this
        // screen received.
        Back.tabBack(this,
            intent.getStringExtra("game_name"),
            "查看解析",
            object : Back.BtnCallBack {
                override fun click() {
                    val bundle = Bundle()
                    bundle.putString("game_name", intent.getStringExtra("game_name"))
                    showActivity(GameAnswersWebsActivity::class.java, bundle)
                }
            })
        setBackImageWhite(findViewById(R.id.ll_main))
        // Listeners are attached before resetGame so the first question is answerable as soon as
        // it is shown.
        initOnClick()
        resetGame()
    }

    /**
     * Every field is cleared first because initGameTitles appends to titles and rightAnswers, and
     * leftovers would misalign the answers with the new questions.
     */
    internal fun resetGame() {
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseAnswer = ""
        initGameTitles()
        setGame()
    }

    private fun setChecked(flag: Int) {
        // All twelve tiles are reset before one is highlighted, so at most one appears selected; a
        // flag outside 0 to 11, such as -1, leaves them all unselected.
        findViewById<LinearLayout>(R.id.ll_zi).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_yin).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_mao).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_chen).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_si).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_chou).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_hai).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_xu).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_you).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_shen).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wei).setBackgroundResource(R.mipmap.icon_wx_un_selected)

        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_zi).setBackgroundResource(R.mipmap.icon_wx_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_yin).setBackgroundResource(R.mipmap.icon_wx_selected)
            2 -> findViewById<LinearLayout>(R.id.ll_mao).setBackgroundResource(R.mipmap.icon_wx_selected)
            3 -> findViewById<LinearLayout>(R.id.ll_chen).setBackgroundResource(R.mipmap.icon_wx_selected)
            4 -> findViewById<LinearLayout>(R.id.ll_si).setBackgroundResource(R.mipmap.icon_wx_selected)
            5 -> findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_selected)
            6 -> findViewById<LinearLayout>(R.id.ll_chou).setBackgroundResource(R.mipmap.icon_wx_selected)
            7 -> findViewById<LinearLayout>(R.id.ll_hai).setBackgroundResource(R.mipmap.icon_wx_selected)
            8 -> findViewById<LinearLayout>(R.id.ll_xu).setBackgroundResource(R.mipmap.icon_wx_selected)
            9 -> findViewById<LinearLayout>(R.id.ll_you).setBackgroundResource(R.mipmap.icon_wx_selected)
            10 -> findViewById<LinearLayout>(R.id.ll_shen).setBackgroundResource(R.mipmap.icon_wx_selected)
            11 -> findViewById<LinearLayout>(R.id.ll_wei).setBackgroundResource(R.mipmap.icon_wx_selected)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // This needs titles to be filled and index to be below 10, which resetGame and confirm
        // ensure before they call it.
        val title = titles[index]
        findViewById<TextView>(R.id.tv_title).text = title
        // The previous pick is cleared so the player has to choose again for each question.
        chooseAnswer = ""
        setChecked(-1)
        // The button shows one-based progress, for example "确定(3/10)" when index is 2.
        findViewById<AppCompatButton>(R.id.tv_confirm).text = "确定(${index + 1}/10)"
    }
}
