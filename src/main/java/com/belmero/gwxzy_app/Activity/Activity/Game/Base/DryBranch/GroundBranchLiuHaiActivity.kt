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

/**
 * Screen for a ten-question quiz: each question shows one character, and the player picks the
 * matching one from twelve cells and confirms. Wrong or right answers are all recorded, and the
 * result is judged only after the tenth question.
 */
class GroundBranchLiuHaiActivity : BaseActivity() {

    /**
     * Count of confirmed answers, which is also the position in titles of the question on screen;
     * setGame reads it and confirm advances it.
     */
    private var index: Int = 0//当前题目

    /**
     * Question characters in play order, appended by initGameTitles and emptied by resetGame.
     */
    private var titles: ArrayList<String> = ArrayList()

    /**
     * Expected answers joined in the same order as titles, one character per question.
     */
    private var rightAnswers: String = ""

    /**
     * Confirmed picks joined in answer order, compared whole against rightAnswers in complete.
     */
    private var chooseAnswers: String = ""

    /**
     * Current pick for the question on screen; empty means nothing is selected yet.
     */
    private var chooseAnswer: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ground_branch_liu_hai
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The bar button opens GameAnswersWebsActivity, passing on the same game_name extra this
        // screen was started with.
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        // Listeners are set before resetGame, which fills titles and then shows the first
        // question.
        initOnClick()
        resetGame()
    }

    private fun initOnClick() {
        // Each cell passes its own flag to setChecked and stores its character; flags follow
        // setChecked's branches, not the order of the cells on screen.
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

    /**
     * Order matters: state is cleared before initGameTitles appends to titles and rightAnswers,
     * and setGame runs last because it reads titles[index] with index back at 0.
     */
    internal fun resetGame() {
        if (titles.isNotEmpty()) titles.clear()
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseAnswer = ""
        initGameTitles()
        setGame()
    }

    /**
     * Sets all twelve cells to unselected, then highlights the one matching flag; a flag outside
     * 0..11, such as the -1 from setGame, leaves every cell unselected.
     */
    private fun setChecked(flag: Int) {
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

    /**
     * Maps a question character to its expected answer in both directions, e.g. 子 gives 未 and 未
     * gives 子; any other input gives 申.
     */
    private fun getRightAnswer(title: String): String {
        return when (title) {
            "子" -> "未"
            "丑" -> "午"
            "寅" -> "巳"
            "卯" -> "辰"
            "辰" -> "卯"
            "巳" -> "寅"
            "午" -> "丑"
            "未" -> "子"
            "申" -> "亥"
            "酉" -> "戌"
            "戌" -> "酉"
            "亥" -> "申"
            else -> "申"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // Needs index in 0..9, which confirm keeps by calling setGame only while index is below
        // 10.
        val title = titles[index]
        findViewById<TextView>(R.id.tv_title).text = title
        // Drops the previous question's pick so confirm can't reuse it.
        chooseAnswer = ""
        setChecked(-1)
        val tv_confirm = findViewById<AppCompatButton>(R.id.tv_confirm)
        // Counter is one-based, e.g. index 0 shows 确定(1/10) and index 9 shows 确定(10/10).
        tv_confirm.text = "确定(" + (index + 1) + "/10)"
    }

    private fun initGameTitles() {
        // Each returned number is used as an index into Utils.DZAnswers, so the numbers must stay
        // below that array's size.
        val numbers = Utils.getNoRepetitionRandom(12, 10)
        for (num in numbers) {
            val title = Utils.DZAnswers[num]
            titles.add(title)
            // Each answer is a single character, so its position in rightAnswers lines up with its
            // question in titles.
            rightAnswers += getRightAnswer(title)
        }
    }

    private fun confirm() {
        // Once ten answers are in, another tap shows the result again instead of reading past the
        // end of titles.
        if (index >= 10) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // The hint is shown for the pick against the expected answer, and the pick is recorded
        // either way.
        GameUtils.showHint(this, chooseAnswer, getRightAnswer(titles[index]))
        chooseAnswers += chooseAnswer
        index += 1
        if (index < 10) {
            setGame()
        } else {
            complete()
        }
    }

    private fun complete() {
        // Pass only if every one of the ten picks matches its position, e.g. one wrong pick in ten
        // makes the strings differ and fails.
        val isPass = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                // A pass reports through GameUtils.GamePassed; a fail restarts with a new question
                // set.
                if (isPass) {
                    GameUtils.GamePassed(
                            "基础篇-干支-甲子纳音",
                            object : GameUtils.PassCallBack {
                                // On error the message is shown and the screen stays open.
                                override fun onError(msg: String) {
                                    showToast(msg)
                                }

                                // The screen closes whenever the report succeeds; the unlock toast
                                // appears only when hadChanged is true.
                                override fun onSuccess(hadChanged: Boolean) {
                                    if (hadChanged) showToast("恭喜解锁下一卦,加油哦")
                                    finish()
                                }
                            })

                } else resetGame()
            }
        })
    }
}
