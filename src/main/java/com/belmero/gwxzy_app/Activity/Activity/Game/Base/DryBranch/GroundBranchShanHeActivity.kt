/*
 * Runs a ten-round quiz in which each round shows one title character and the player picks one
 * earthly branch from each of three rows of four, then confirms. Each confirmation appends the
 * three picks to a running string, and initGameTitles builds the matching expected string from
 * getRightAnswer. After the last round, complete compares the two strings as a whole and either
 * reports a pass or restarts with fresh titles. The index, the titles and both answer strings are
 * shared state that resetGame must rebuild together.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.annotation.SuppressLint
import android.os.Bundle

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

import kotlinx.android.synthetic.main.activity_ground_branch_shan_he.*

class GroundBranchShanHeActivity : BaseActivity() {
    // Zero-based round counter; it indexes titles and reaches 10 once the last round has been
    // confirmed.
    private var index: Int = 0
    private var titles = arrayListOf<String>()
    // Concatenation of the expected three-character answers in round order, for example "子辰申卯未亥"
    // after the titles "水" then "木".
    private var rightAnswers: String = ""
    // Grows in step with rightAnswers, three characters per confirmed round, so the two can be
    // compared whole at the end.
    private var chooseAnswers: String = ""
    // An empty string means nothing is picked in the top row yet; confirm refuses to advance until
    // all three picks are non-empty.
    private var chooseTopAnswer: String = ""
    private var chooseCenterAnswer: String = ""
    private var chooseBottomAnswer: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_ground_branch_shan_he
    }


    override fun initView(savedInstanceState: Bundle?) {

        // The non-null assertion makes the "game_name" extra a precondition: starting this screen
        // without it throws here.
        val gameName = intent.getStringExtra("game_name")!!
        Back.tabBack(this, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(ll_main)
        // Listeners are bound before resetGame, which draws the first round into the same views.
        initOnClick()
        resetGame()


    }

    /**
     * 游戏结束请求后台
     */
    private fun complete() {
        // One wrong round anywhere makes the whole comparison false, so any single mistake fails
        // the game.
        val result: Boolean = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, result, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (result) {
                    // Only a pass reports progress; the screen closes in onSuccess whether or not
                    // hadChanged is set.
                    GameUtils.GamePassed(
                        "基础篇-干支-地支六合",
                        object : GameUtils.PassCallBack {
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
                    // A failure starts over with newly drawn titles rather than letting the player
                    // retry the same set.
                    resetGame()
                }
            }
        })
    }

    private fun confirm() {
        // This guard covers a confirm tap after the tenth round, while titles[index] would no
        // longer be a valid round, and goes straight to the result.
        if (index >= 10) {
            complete()
            return
        }
        if (chooseTopAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        if (chooseCenterAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        if (chooseBottomAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // Concatenating in row order lines up with getRightAnswer, whose answers each take one
        // branch from the top, center and bottom rows in that order, for example 卯, 未, 亥 for "木".
        val temp = chooseTopAnswer + chooseCenterAnswer + chooseBottomAnswer
        // The hint is shown for every round, right or wrong; only the final comparison in complete
        // decides the result.
        GameUtils.showHint(this, temp, getRightAnswer(titles[index]))
        chooseAnswers = chooseAnswers + temp
        index++
        if (index < 10) {
            setGame()
        } else {
            complete()
        }
    }

    /**
     * 获取对应的答案
     */
    private fun getRightAnswer(title: String): String {
        // Three titles have explicit answers; any other title, including an unexpected string,
        // falls through to "寅午戌".
        when (title) {
            "木" -> {
                return "卯未亥"
            }
            "水" -> {
                return "子辰申"
            }
            "金" -> {
                return "丑巳酉"
            }
        }
        return "寅午戌"
    }

    private fun initGameTitles() {
        // The random indices select entries from Utils.DZSHAnswers, and each selected title
        // contributes its expected answer to rightAnswers in the same order.
        val randoms: List<Int> = Utils.getNoRepetitionRandom(4, 10)
        for (i in randoms) {
            val game: String = Utils.DZSHAnswers[i]
            titles.add(game)
            rightAnswers += getRightAnswer(game)
        }
    }


    private fun initOnClick() {
        // The index passed to setTopChecked must match the position of the view it highlights,
        // since the highlight and the stored pick are set separately.
        ll_zi.setOnClickListener {
            setTopChecked(0)
            chooseTopAnswer = "子"
        }
        ll_chou.setOnClickListener {
            setTopChecked(1)
            chooseTopAnswer = "丑"
        }
        ll_yin.setOnClickListener {
            setTopChecked(2)
            chooseTopAnswer = "寅"
        }
        ll_mao.setOnClickListener {
            setTopChecked(3)
            chooseTopAnswer = "卯"
        }
        ll_chen.setOnClickListener {
            setCenterChecked(0)
            chooseCenterAnswer = "辰"
        }
        ll_si.setOnClickListener {
            setCenterChecked(1)
            chooseCenterAnswer = "巳"
        }
        ll_wu.setOnClickListener {
            setCenterChecked(2)
            chooseCenterAnswer = "午"
        }
        ll_wei.setOnClickListener {
            setCenterChecked(3)
            chooseCenterAnswer = "未"
        }
        ll_shen.setOnClickListener {
            setBottomChecked(0)
            chooseBottomAnswer = "申"
        }
        ll_you.setOnClickListener {
            setBottomChecked(1)
            chooseBottomAnswer = "酉"
        }
        ll_xu.setOnClickListener {
            setBottomChecked(2)
            chooseBottomAnswer = "戌"
        }
        ll_hai.setOnClickListener {
            setBottomChecked(3)
            chooseBottomAnswer = "亥"
        }
        tv_confirm.setOnClickListener {
            confirm()
        }
    }

    fun resetGame() {
        // Clearing is needed because initGameTitles appends; without it a restart would keep the
        // old titles in front of the new ones.
        if (!titles.isNullOrEmpty()) {
            titles.clear()
        }
        // Resetting both answer strings keeps a second game from being compared against text from
        // the first.
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseTopAnswer = ""
        chooseCenterAnswer = ""
        chooseBottomAnswer = ""
        // Titles must be drawn before setGame, which reads titles[index].
        initGameTitles()
        setGame()
    }


    private fun setBottomChecked(flag: Int) {
        ll_shen.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_you.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_xu.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_hai.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        // Every flag first clears all four views, so a flag outside 0 to 3, such as the -1 from
        // setGame, leaves the row with nothing highlighted.
        when (flag) {
            0 -> {
                ll_shen.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            1 -> {
                ll_you.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            2 -> {
                ll_xu.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            3 -> {
                ll_hai.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
        }
    }

    private fun setCenterChecked(flag: Int) {
        ll_chen.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_si.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_wu.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_wei.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> {
                ll_chen.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            1 -> {
                ll_si.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            2 -> {
                ll_wu.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            3 -> {
                ll_wei.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // The round starts with all three picks cleared so a choice from the previous round cannot
        // be confirmed again.
        val game = titles[index]
        tv_title.text = game
        // 初始化数据
        chooseTopAnswer = ""
        chooseCenterAnswer = ""
        chooseBottomAnswer = ""
        setTopChecked(-1)
        setCenterChecked(-1)
        setBottomChecked(-1)
        // 设置按钮文字
        tv_confirm.text = "确定(${index + 1}/10)"
    }

    // The top row behaves like the other two rows: selecting one view clears the other three.
    private fun setTopChecked(flag: Int) {
        ll_zi.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_chou.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_yin.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        ll_mao.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> {
                ll_zi.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            1 -> {
                ll_chou.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            2 -> {
                ll_yin.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            3 -> {
                ll_mao.setBackgroundResource(R.mipmap.icon_wx_selected)
            }
        }
    }
}
