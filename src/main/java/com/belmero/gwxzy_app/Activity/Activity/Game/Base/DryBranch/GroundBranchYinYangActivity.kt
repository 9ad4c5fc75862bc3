/*
 * Runs a ten-question quiz in which each title drawn from Utils.DZAnswers is answered by tapping
 * one of two buttons, recorded as 0 for ll_heavenly_stems or 1 for ll_earthly_branches. resetGame
 * draws the titles and joins their expected codes into rightAnswers, and confirm appends each pick
 * to chooseAnswers. After the tenth pick, complete compares the two strings. Equal strings report
 * the pass through GameUtils.GamePassed and close on success; otherwise the quiz restarts with a
 * fresh draw.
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

class GroundBranchYinYangActivity : BaseActivity() {

    /**
     * Current question, 0–9 while playing and 10 once all are answered, which blocks further
     * selection.
     */
    private var index: Int = 0
    private var titles = ArrayList<String>()
    private var rightAnswers = ""
    private var chooseAnswers = ""
    /**
     * Pick for the current question as "0" or "1"; an empty string means none, and confirm refuses
     * it.
     */
    private var chooseAnswer = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ground_branch_yin_yang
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
        findViewById<LinearLayout>(R.id.ll_heavenly_stems).setOnClickListener {
            setChecked(0)
            chooseAnswer = "0"
        }
        findViewById<LinearLayout>(R.id.ll_earthly_branches).setOnClickListener {
            setChecked(1)
            chooseAnswer = "1"
        }

        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener { confirm() }

    }

    /**
     * titles must be cleared because initGameTitles appends to it, and index must be reset to 0
     * before setGame reads titles[index].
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
        findViewById<LinearLayout>(R.id.ll_heavenly_stems).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_earthly_branches).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        // The -1 from setGame matches neither branch, so both buttons show as unselected.
        when (flag) {
            0 -> {
                // 选中天干
                findViewById<LinearLayout>(R.id.ll_heavenly_stems).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            1 -> {
                // 选中地支
                findViewById<LinearLayout>(R.id.ll_earthly_branches).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val s = titles[index]
        findViewById<TextView>(R.id.tv_title_pinyin).text = Utils.getPinYin(s)
        findViewById<TextView>(R.id.tv_title).text = s
        chooseAnswer = ""
        setChecked(-1)
        findViewById<AppCompatButton>(R.id.tv_confirm).text = "确定(${index + 1}/10)"
    }

    private fun initGameTitles() {
        // Ten indices into the twelve titles; each title's expected code is appended in the same
        // order as titles, keeping positions aligned.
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
        // The hint receives the pick and the expected code before the pick is recorded and the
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
        // Example: titles 子 and 巳 expect 10, and tapping earthly branches twice gives 11, so the
        // round fails.
        val b = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(
            this, b,
            object : PopUtils.BaseGameCallBack {
                override fun onCallBack() {
                    // A pass sends the progress key and finishes only when onSuccess runs; a
                    // failure restarts the quiz.
                    if (b) {
                        GameUtils.GamePassed("基础篇-干支-干支方位", object : GameUtils.PassCallBack {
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
        // Each title maps to the code of the button that counts as correct, e.g. 子 gives 1,
        // meaning ll_earthly_branches; any title not listed falls back to 0.
        return when (title) {
            "戌" -> "1"
            "巳" -> "0"
            "申" -> "1"
            "卯" -> "0"
            "丑" -> "0"
            "午" -> "1"
            "辰" -> "1"
            "子" -> "1"
            "未" -> "0"
            "酉" -> "0"
            "寅" -> "1"
            "亥" -> "0"
            else -> "0"
        }
    }
}
