/*
 * Runs a ten-round quiz in which each round shows an element name and the player picks one stem
 * from the top row and one from the bottom row to form the pair that combines into it. `resetGame`
 * draws the titles and builds the expected answer string, and `setGame` shows the current round.
 * `confirm` checks the round, records the picked pair and moves on. After the tenth pair,
 * `complete` compares the whole answer string at once. The round state lives in the activity's
 * fields, so a failed game is replayed by resetting them rather than recreating the screen.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.DryBranch

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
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

class DryBranchWuHeActivity : BaseActivity() {
    /**
     * Zero-based number of the round being answered; it reaches 10 once all rounds are confirmed.
     */
    private var index = 0
    private var titles: ArrayList<String> = ArrayList()
    /**
     * Expected pairs for all ten rounds concatenated in order, for example "乙庚戊癸…", built
     * alongside `titles`.
     */
    private var rightAnswers: String = ""
    /**
     * Pairs the player confirmed, appended in the same order and format as `rightAnswers` so the
     * two strings can be compared directly.
     */
    private var chooseAnswers: String = ""
    /**
     * Current round's picks; an empty string means nothing is picked yet, which `confirm` rejects.
     */
    private var chooseTopAnswer: String = ""
    private var chooseBottomAnswer: String = ""
    override fun initView(savedInstanceState: Bundle?) {
        // The bar's extra button opens `GameAnswersWebsActivity`, forwarding this screen's
        // `game_name` extra unchanged.
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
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

    // Maps an element to the pair of heavenly stems that combine into it
    private fun getRightAnswer(title: String): String {
        // Each returned pair lists the top-row stem first and the bottom-row stem second, matching
        // how `confirm` joins the player's picks. Any title other than the four listed, including
        // an unexpected one, falls through to "甲己".
        when (title) {
            "金" -> return "乙庚"
            "火" -> return "戊癸"
            "水" -> return "丙辛"
            "木" -> return "丁壬"
        }
        return "甲己"
    }

    private fun initGameTitles() {
        // Each drawn index selects one title from `Utils.WXAnswers`. The title and its expected
        // pair are appended in the same step, so `titles` and `rightAnswers` stay in the same
        // order.
        Utils.getNoRepetitionRandom(5, 10).forEach { index: Int ->
            run {
                val title = Utils.WXAnswers!![index]
                titles.add(title)
                rightAnswers += getRightAnswer(title)
            }
        }
    }

    private fun initOnClick() {
        // Top-row handlers: each highlights its own cell and records its stem. A later tap in the
        // same row replaces the earlier choice.
        findViewById<LinearLayout>(R.id.ll_jia).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setTopChecked(0)
                chooseTopAnswer = "甲"
            }
        })
        findViewById<LinearLayout>(R.id.ll_yi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setTopChecked(1)
                chooseTopAnswer = "乙"
            }
        })
        findViewById<LinearLayout>(R.id.ll_bing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setTopChecked(2)
                chooseTopAnswer = "丙"
            }
        })
        findViewById<LinearLayout>(R.id.ll_ding).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setTopChecked(3)
                chooseTopAnswer = "丁"
            }
        })
        findViewById<LinearLayout>(R.id.ll_wu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setTopChecked(4)
                chooseTopAnswer = "戊"
            }
        })
        findViewById<LinearLayout>(R.id.ll_ji).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Bottom-row handlers mirror the top row, using indices 0 to 4 of
                // `setBottomChecked`.
                setBottomChecked(0)
                chooseBottomAnswer = "己"
            }
        })
        findViewById<LinearLayout>(R.id.ll_geng).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setBottomChecked(1)
                chooseBottomAnswer = "庚"
            }
        })
        findViewById<LinearLayout>(R.id.ll_xing).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setBottomChecked(2)
                chooseBottomAnswer = "辛"
            }
        })
        findViewById<LinearLayout>(R.id.ll_ren).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setBottomChecked(3)
                chooseBottomAnswer = "壬"
            }
        })
        findViewById<LinearLayout>(R.id.ll_gui).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setBottomChecked(4)
                chooseBottomAnswer = "癸"
            }
        })
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                confirm()
            }
        })
    }

    private fun confirm() {
        // After the tenth round `index` stays at 10, so tapping confirm again only shows the
        // result popup again instead of reading past `titles`.
        if (index >= 10) {
            complete()
            return
        }
        if (chooseTopAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        if (chooseBottomAnswer == "") {
            showToast("请选择对应答案")
            return
        }

        // The hint for this round is shown right away, but the pass or fail outcome is decided
        // only by the full-string comparison in `complete`.
        GameUtils.showHint(this, chooseTopAnswer + chooseBottomAnswer, getRightAnswer(titles[index]))
        chooseAnswers += chooseTopAnswer + chooseBottomAnswer
        index++
        if (index < 10) {
            setGame()
            return
        }
        complete()
    }

    private fun complete() {
        // Passing needs every pair to be right. For example, if the first title is 金 and the
        // player picks 乙 then 庚, "乙庚" must match the first two characters of `rightAnswers`, and
        // so on for all ten rounds.
        val isCorrect = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, isCorrect, object : PopUtils.BaseGameCallBack{
            override fun onCallBack() {
                when (isCorrect) {
                    true -> {
                        GameUtils.GamePassed("基础篇-干支-天干相冲", object : GameUtils.PassCallBack {
                            override fun onSuccess(hadChanged: Boolean) {
                                // The activity closes after a successful pass report whether or
                                // not anything was unlocked. On error only a message is shown and
                                // the screen stays open.
                                if (hadChanged) showToast("恭喜解锁下一卦,加油哦")
                                finish()
                            }

                            override fun onError(msg: String) {
                                showToast(msg)
                            }
                        })
                    }
                    else -> {
                        // A failed game starts over with a freshly drawn set of titles.
                        resetGame()
                    }
                }
            }
        })
    }

    internal fun resetGame() {
        // Clearing `titles` and emptying `rightAnswers` first matters because `initGameTitles`
        // only appends; without this a replay would compare against the old answers too.
        if (!titles.isNullOrEmpty()) titles.clear()
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseTopAnswer = ""
        chooseBottomAnswer = ""
        initGameTitles()
        setGame()
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // This requires `titles` to hold an entry for every `index` reached before the tenth
        // confirm.
        val title = titles[index]
        findViewById<TextView>(R.id.tv_title).setText(title)
        // Picks are cleared each round so a choice from the previous round cannot be submitted
        // again.
        chooseTopAnswer = ""
        chooseBottomAnswer = ""
        setTopChecked(-1)
        setBottomChecked(-1)
        // The label shows the one-based round, for example "确定(1/10)" when `index` is 0.
        findViewById<AppCompatButton>(R.id.tv_confirm).setText("确定(" + (index + 1) + "/" + 10 + ")")
    }

    private fun setTopChecked(flag: Int) {
        // All five cells are reset before one is highlighted. A flag outside 0 to 4, such as the
        // -1 passed by `setGame`, therefore leaves the whole row unselected.
        findViewById<LinearLayout>(R.id.ll_jia).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_yi).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_bing).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_ding).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_jia).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_yi).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_bing).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_ding).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
        }
    }

    private fun setBottomChecked(flag: Int) {
        // Same reset-then-highlight scheme as `setTopChecked`, applied to the bottom row.
        findViewById<LinearLayout>(R.id.ll_ji).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_geng).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_xing).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_ren).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_gui).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_ji).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_geng).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_xing).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_ren).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_gui).setBackgroundResource(R.mipmap.icon_wx_selected)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dry_branch_wu_he;
    }
}
