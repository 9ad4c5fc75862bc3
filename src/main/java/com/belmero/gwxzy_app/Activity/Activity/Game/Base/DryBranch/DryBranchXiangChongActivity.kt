/*
 * Runs a ten-round quiz: each round shows a character from Utils.TGXCAnswers, and the player taps
 * one of ten character tiles as the answer. resetGame fills titles and builds rightAnswers up
 * front by running every title through getRightAnswer, then setGame shows the round at index. Each
 * confirm adds the tapped character to chooseAnswers and moves index on. After the tenth round,
 * complete compares the two strings in one go. A pass reports progress through
 * GameUtils.GamePassed and closes the screen, and a fail calls resetGame for a fresh set.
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

class DryBranchXiangChongActivity: BaseActivity(){
    /**
     * Zero-based round counter that setGame uses to read titles; once it reaches 10, confirm goes
     * straight to complete.
     */
    private var index = 0
    private val titles = ArrayList<String>()
    /**
     * Expected answers for all rounds, one character per round in round order, so the whole string
     * can be compared with chooseAnswers; for example, titles 甲 and 乙 give "庚辛".
     */
    private var rightAnswers = ""
    private var chooseAnswers = ""
    /**
     * Tile picked in the current round; the empty string means nothing is picked, and confirm then
     * refuses to advance.
     */
    private var chooseAnswer = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_dry_branch_xiang_chong
    }

    override fun initView(savedInstanceState: Bundle?) {
        val game_name = intent.getStringExtra("game_name")
        // The extra header button opens GameAnswersWebsActivity and passes on the same game_name
        // extra this screen was started with.
        Back.tabBack(this, game_name, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }

        })
        setBackImageWhite(findViewById(R.id.ll_main))
        initOnClick()
        resetGame()
    }

    private fun initOnClick() {
        // Each tile passes its position, 0 to 9, to setChecked, which must match the order of the
        // when branches there, and stores its character as the pending answer.
        findViewById<LinearLayout>(R.id.ll_jia).setOnClickListener {
            setChecked(0)
            chooseAnswer = "甲"
        }
        findViewById<LinearLayout>(R.id.ll_yi).setOnClickListener {
            setChecked(1)
            chooseAnswer = "乙"
        }
        findViewById<LinearLayout>(R.id.ll_bing).setOnClickListener {
            setChecked(2)
            chooseAnswer = "丙"
        }
        findViewById<LinearLayout>(R.id.ll_ding).setOnClickListener {
            setChecked(3)
            chooseAnswer = "丁"
        }
        findViewById<LinearLayout>(R.id.ll_wu).setOnClickListener {
            setChecked(4)
            chooseAnswer = "戊"
        }
        findViewById<LinearLayout>(R.id.ll_ji).setOnClickListener {
            setChecked(5)
            chooseAnswer = "己"
        }
        findViewById<LinearLayout>(R.id.ll_geng).setOnClickListener {
            setChecked(6)
            chooseAnswer = "庚"
        }
        findViewById<LinearLayout>(R.id.ll_xing).setOnClickListener {
            setChecked(7)
            chooseAnswer = "辛"
        }
        findViewById<LinearLayout>(R.id.ll_ren).setOnClickListener {
            setChecked(8)
            chooseAnswer = "壬"
        }
        findViewById<LinearLayout>(R.id.ll_gui).setOnClickListener {
            setChecked(9)
            chooseAnswer = "癸"
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    internal fun resetGame() {
        // All four fields are cleared before initGameTitles because it appends to titles and
        // rightAnswers rather than replacing them; setGame must run after it because it reads
        // titles[index].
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

    /**
     * Sets all ten tiles to the unselected image, then highlights the one at flag; a flag outside
     * 0 to 9, such as the -1 from setGame, leaves every tile unselected.
     */
    private fun setChecked(flag:Int) {
        findViewById<LinearLayout>(R.id.ll_jia).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_yi).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_bing).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_ding).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_ji).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_geng).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_xing).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_ren).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_gui).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_jia).setBackgroundResource(R.mipmap.icon_wx_selected)//甲
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_yi).setBackgroundResource(R.mipmap.icon_wx_selected)//乙
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_bing).setBackgroundResource(R.mipmap.icon_wx_selected)//丙
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_ding).setBackgroundResource(R.mipmap.icon_wx_selected)//丁
            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_selected)//戊
            }
            5 -> {
                findViewById<LinearLayout>(R.id.ll_ji).setBackgroundResource(R.mipmap.icon_wx_selected)//己
            }
            6 -> {
                findViewById<LinearLayout>(R.id.ll_geng).setBackgroundResource(R.mipmap.icon_wx_selected)//庚
            }
            7 -> {
                findViewById<LinearLayout>(R.id.ll_xing).setBackgroundResource(R.mipmap.icon_wx_selected)//辛
            }
            8 -> {
                findViewById<LinearLayout>(R.id.ll_ren).setBackgroundResource(R.mipmap.icon_wx_selected)//壬
            }
            9 -> {
                findViewById<LinearLayout>(R.id.ll_gui).setBackgroundResource(R.mipmap.icon_wx_selected)//癸
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame(){
        val title = titles[index]
        findViewById<TextView>(R.id.tv_title).text = title
        // Clearing chooseAnswer and the highlight stops the previous round's pick from carrying
        // over; with index 0 the button reads 确定(1/10).
        chooseAnswer = ""
        setChecked(-1)
        findViewById<AppCompatButton>(R.id.tv_confirm).text = "确定(${index+1}/10)"
    }

    private fun initGameTitles() {
        // Each index returned by Utils.getNoRepetitionRandom(8, 10) selects a title from
        // Utils.TGXCAnswers, and that title's expected answer is added to rightAnswers in the same
        // order.
        Utils.getNoRepetitionRandom(8, 10).forEachIndexed { _, i ->
            val answerTitle = Utils.TGXCAnswers[i]
            titles.add(answerTitle)
            rightAnswers+=getRightAnswer(answerTitle)
        }
    }

    private fun complete() {
        // A single wrong character makes the strings differ, so a pass needs every round right;
        // the result popup then runs the callback below.
        val result = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, result, object : PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                if (result) {
                    // On a pass the screen closes only from onSuccess, after the toast shown when
                    // hadChanged is true; onError shows the message and keeps the screen open.
                    GameUtils.GamePassed("基础篇-干支-地支三合", object : GameUtils.PassCallBack {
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
                    // On a fail the whole game restarts with a new draw of titles.
                    resetGame()
                }
            }
        })
    }

    private fun confirm() {
        // Once ten rounds are done, another tap on the button reopens the result instead of
        // reading past the end of titles.
        if (index >= 10) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // The hint gets the picked and expected characters before index moves on, so both refer to
        // the same title.
        GameUtils.showHint(
            this,
            chooseAnswer,
            getRightAnswer(titles[index])
        )
        chooseAnswers += chooseAnswer
        // After the tenth round index becomes 10, so setGame is skipped and complete runs.
        index++
        if (index < 10) {
            setGame()
            return
        }
        complete()
    }

    /**
     * Maps a title to its expected tile: 甲 to 庚, 乙 to 辛, 丙 to 壬, 丁 to 癸, and the reverse for 庚, 辛
     * and 壬; every other title, 癸 included, falls into else and expects 丁.
     */
    private fun getRightAnswer(title: String): String {
        return when (title) {
            "甲" -> {
                "庚"
            }
            "乙" -> {
                "辛"
            }
            "丙" -> {
                "壬"
            }
            "丁" -> {
                "癸"
            }
            "庚" -> {
                "甲"
            }
            "辛" -> {
                "乙"
            }
            "壬" -> {
                "丙"
            }
            else -> {
                "丁"
            }
        }
    }
}
