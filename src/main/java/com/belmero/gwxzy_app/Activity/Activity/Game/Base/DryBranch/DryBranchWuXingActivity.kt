/*
 * Runs a ten-question quiz: each question shows a title character with its pinyin, and the player
 * picks one of five element boxes. The pending pick is held in chooseAnswer and appended to
 * chooseAnswers on confirm. initGameTitles builds the expected rightAnswers string in the same
 * question order. After the tenth confirm, complete compares the two strings. A pass records
 * progress through GameUtils.GamePassed and closes the screen, while a fail starts a new round
 * through resetGame.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.LinearLayout
import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils
import kotlinx.android.synthetic.main.activity_dry_branch_wu_xing.*

/**
 * Description: 干支五行
 */
class DryBranchWuXingActivity : BaseActivity() {

    // Zero-based position of the current question, 0..9 during play; it reaches 10 after the last
    // confirm, which makes confirm go straight to complete and setChecked ignore taps.
    private var index = 0
    private var titles = ArrayList<String>()
    // Expected answers, one character per question, concatenated in question order; chooseAnswers
    // collects the player's answers in that same order.
    private var rightAnswers = ""
    private var chooseAnswers = ""
    // Empty means nothing is picked yet, and confirm then rejects the tap with a toast.
    private var chooseAnswer = ""


    private fun initOnClick() {
        // Each box highlights itself by its position (0..4, the same order used in setChecked) and
        // stores its element character as the pending answer.
        ll_gold.setOnClickListener {
            setChecked(0)
            chooseAnswer = "金"
        }

        ll_wood.setOnClickListener {
            setChecked(1)
            chooseAnswer = "木"
        }

        ll_water.setOnClickListener {
            setChecked(2)
            chooseAnswer = "水"
        }

        ll_fire.setOnClickListener {
            setChecked(3)
            chooseAnswer = "火"
        }

        ll_soil.setOnClickListener {
            setChecked(4)
            chooseAnswer = "土"
        }

        tv_confirm.setOnClickListener {
            confirm()
        }
    }

    private fun confirm() {

        // Taps that arrive after the round has ended show the result again instead of reading
        // titles past its last index.
        if (index >= 10) {
            complete()
            return
        }

        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }

        // The hint uses titles[index] before index advances, so it refers to the question just
        // answered.
        GameUtils.showHint(this, chooseAnswer, getRightAnswer(titles[index]))
        this.chooseAnswers = this.chooseAnswers + this.chooseAnswer
        this.index++

        if (this.index < 10) {
            setGame()
        } else {
            complete()
        }

    }

    private fun complete() {
        // A pass needs every answer right: for example, expected "木火土…" against chosen "木火金…"
        // differs at the third character, so the whole round fails.
        var isPassed = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this@DryBranchWuXingActivity, isPassed, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPassed) {
                    GameUtils.GamePassed("基础篇-干支-天干阴阳", object : GameUtils.PassCallBack {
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
                    resetGame();
                }
            }
        })
    }

    private fun getRightAnswer(type: String): String {
        // Maps the ten title characters to elements in pairs; any other string falls to else and
        // gets the same answer as 戊 and 己.
        return when (type) {
            "甲" -> "木"
            "乙" -> "木"
            "丙" -> "火"
            "丁" -> "火"
            "戊" -> "土"
            "己" -> "土"
            "庚" -> "金"
            "辛" -> "金"
            "壬" -> "水"
            "癸" -> "水"
            else -> "土"
        }
    }


    private fun initGameTitles() {
        // Each index picks a title from Utils.TGAnswers, and its answer is appended at the same
        // moment, which keeps rightAnswers aligned with titles.
        Utils.getNoRepetitionRandom(10, 10).forEach {
            val title = Utils.TGAnswers[it]
            titles.add(title)
            rightAnswers += getRightAnswer(title)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = this.titles[index]
        tv_title_pinyin.text = Utils.getPinYin(title)
        tv_title.text = title

        // Clears the previous pick and all highlights; the label counts from 1, so index 0 shows
        // 1/10.
        chooseAnswer = ""
        setChecked(-1)

        tv_confirm.text = "确定(${this.index + 1}/10)"
    }

    fun resetGame() {
        // Without clearing, initGameTitles would append a second batch while setGame kept reading
        // the old first ten.
        if (!this.titles.isEmpty()) {
            this.titles.clear()
        }

        this.rightAnswers = ""
        this.index = 0
        this.chooseAnswers = ""
        this.chooseAnswer = ""

        // Titles must be rebuilt before setGame, because setGame reads titles[index].
        initGameTitles()
        setGame()
    }

    override fun initView(savedInstanceState: Bundle?) {

        var game_name = intent.getStringExtra("game_name")
        // The extra title-bar button opens the answers page and passes the same game_name extra
        // along.
        Back.tabBack(this, game_name, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                var bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(ll_main)

        initOnClick()

        resetGame()
    }

    private fun setChecked(flag: Int) {
        if (index >= 10) return

        // Resets all five boxes to the unselected image, then highlights only the one for flag; -1
        // or any value outside 0..4 leaves every box unselected.
        var layouts = mutableListOf<LinearLayout>(
                ll_gold,
                ll_wood,
                ll_water,
                ll_fire,
                ll_soil)

        layouts.forEach {
            it.setBackgroundResource(R.mipmap.icon_wx_un_selected)
        }

        when (flag) {
            0 -> ll_gold.setBackgroundResource(R.mipmap.icon_wx_selected)         //金
            1 -> ll_wood.setBackgroundResource(R.mipmap.icon_wx_selected)          //木
            2 -> ll_water.setBackgroundResource(R.mipmap.icon_wx_selected)        //水
            3 -> ll_fire.setBackgroundResource(R.mipmap.icon_wx_selected)        //火
            4 -> ll_soil.setBackgroundResource(R.mipmap.icon_wx_selected)       //土
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dry_branch_wu_xing
    }
}
