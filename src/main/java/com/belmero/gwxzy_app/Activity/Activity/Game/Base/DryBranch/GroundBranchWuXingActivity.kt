/*
 * Runs a ten-question quiz in which each title drawn from Utils.DZAnswers must be matched to one
 * of five element buttons. resetGame fills titles and builds rightAnswers as one string of
 * single-character answers. setGame shows the question at index, the element listeners record
 * chooseAnswer, and confirm appends that pick to chooseAnswers and moves on. After the tenth
 * answer, complete compares the two strings whole: a match reports the pass through
 * GameUtils.GamePassed and closes on success, and a mismatch restarts with a fresh draw.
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

class GroundBranchWuXingActivity : BaseActivity() {

    /**
     * Zero-based position of the current question; 10 means all are answered, which locks
     * selection and sends confirm straight to the result.
     */
    private var index: Int = 0
    private var titles = ArrayList<String>()
    /**
     * Correct answers joined in question order, one character each, so position n holds the answer
     * for titles[n].
     */
    private var rightAnswers = ""
    /**
     * Picks joined in the same order and format as rightAnswers, so the two strings can be
     * compared directly.
     */
    private var chooseAnswers = ""
    /**
     * Element picked for the current question; an empty string means nothing is picked, and
     * confirm rejects it.
     */
    private var chooseAnswer = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ground_branch_wu_xing
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The title-bar button opens the explanation page and passes the same game_name extra on
        // to it.
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val ll_main = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(ll_main)
        initOnClick()
        resetGame()
    }

    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_gold).setOnClickListener {
            setChecked(0)
            chooseAnswer = "金"
        }
        findViewById<LinearLayout>(R.id.ll_wood).setOnClickListener {
            setChecked(1)
            chooseAnswer = "木"
        }
        findViewById<LinearLayout>(R.id.ll_water).setOnClickListener {
            setChecked(2)
            chooseAnswer = "水"
        }
        findViewById<LinearLayout>(R.id.ll_fire).setOnClickListener {
            setChecked(3)
            chooseAnswer = "火"
        }
        findViewById<LinearLayout>(R.id.ll_soil).setOnClickListener {
            setChecked(4)
            chooseAnswer = "土"
        }

        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener { confirm() }

    }

    /**
     * Clearing titles first matters because initGameTitles appends to it, and index must be back
     * at 0 before setGame reads titles[index].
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

    // 设置选中
    private fun setChecked(flag: Int) {
        // 如果已经答完题了，就不能再继续选择了
        if (index >= 10) return
        // 先全部设置未选中
        findViewById<LinearLayout>(R.id.ll_gold).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wood).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_water).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_fire).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_soil).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        // Any flag outside 0–4, such as the -1 from setGame, matches no branch and leaves all five
        // buttons unselected.
        when (flag) {
            0 -> {
                // 选中金
                findViewById<LinearLayout>(R.id.ll_gold).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            1 -> {
                // 选中木
                findViewById<LinearLayout>(R.id.ll_wood).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            2 -> {
                // 选中水
                findViewById<LinearLayout>(R.id.ll_water).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            3 -> {
                // 选中火
                findViewById<LinearLayout>(R.id.ll_fire).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            4 -> {
                // 选中土
                findViewById<LinearLayout>(R.id.ll_soil).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val s = titles[index]
        val pinYin = Utils.getPinYin(s)
        findViewById<TextView>(R.id.tv_title_pinyin).text = pinYin
        findViewById<TextView>(R.id.tv_title).text = s
        // The previous pick is cleared, so each new question must be answered afresh before
        // confirm accepts it.
        chooseAnswer = ""
        setChecked(-1)
        // The label counts from one, e.g. index 0 shows 确定(1/10).
        findViewById<AppCompatButton>(R.id.tv_confirm).text = "确定(${index + 1}/10)"
    }

    private fun initGameTitles() {
        // Takes ten indices into the twelve entries of Utils.DZAnswers and records each title's
        // expected element as it goes.
        val noRepetitionRandom = Utils.getNoRepetitionRandom(12, 10)
        for (i in noRepetitionRandom) {
            val s = Utils.DZAnswers[i]
            titles.add(s)
            rightAnswers += getRightAnswer(s)
        }
    }


    private fun confirm() {
        // Pressing confirm after the tenth answer only re-opens the result popup.
        if (index >= 10) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // The hint receives the pick and the expected element before the pick is recorded and the
        // question advances.
        GameUtils.showHint(this, chooseAnswer, getRightAnswer(titles[index]))
        chooseAnswers += chooseAnswer
        index++
        if (index < 10) {
            setGame()
        } else {
            complete()
        }
    }

    private fun complete() {
        // The whole-string comparison means one wrong pick fails the round: with titles 巳 and 子
        // the expected string is 火水, and picks of 火 then 木 give 火木, which does not match.
        val b = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(
            this, b,
            object : PopUtils.BaseGameCallBack {
                override fun onCallBack() {
                    // On a pass the progress key is sent, and the activity closes only when
                    // onSuccess runs, while onError just shows the message; on a failure the round
                    // restarts with a new draw.
                    if (b) {
                        GameUtils.GamePassed("基础篇-干支-地支阴阳", object : GameUtils.PassCallBack{
                            override fun onError(msg: String) {
                                showToast(msg)
                            }

                            override fun onSuccess(hadChanged: Boolean) {
                                if (hadChanged) showToast("恭喜解锁下一卦,加油哦")
                                finish()
                            }
                        })
                    } else {
                        resetGame()
                    }
                }
            }
        )
    }


    private fun getRightAnswer(title: String): String {
        // Each listed branch title maps to one element character; any title not listed falls back
        // to 土.
        return when (title) {
            "巳" -> "火"
            "午" -> "火"
            "子" -> "水"
            "亥" -> "水"
            "卯" -> "木"
            "寅" -> "木"
            "戌" -> "土"
            "丑" -> "土"
            "辰" -> "土"
            "未" -> "土"
            "申" -> "金"
            "酉" -> "金"
            else -> "土"
        }
    }
}
