/*
 * Runs a ten-question quiz asking for the direction of an earthly branch taken from
 * Utils.DZAnswers, with eight direction buttons. resetGame clears the round state, initGameTitles
 * picks the titles and concatenates their expected directions into rightAnswers, and setGame shows
 * titles[index] with its pinyin. Each direction tap stores its Chinese label in chooseAnswer and
 * moves the highlight via setChecked; confirm appends that label to chooseAnswers, advances index
 * and calls complete after the tenth answer. complete compares the two strings, then either
 * reports a pass through GameUtils.GamePassed and closes the screen, or restarts the round on a
 * fail.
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

class DryBranchFangWeiActivity : BaseActivity() {
    /**
     * Current question index, 0 to 9 during play and 10 once all answers are in; setChecked and
     * confirm both test it.
     */
    private var index = 0
    private var titles: ArrayList<String>  = arrayListOf()
    /**
     * Expected directions concatenated in question order, one or two characters each, e.g. 卯 then
     * 辰 give "东东南".
     */
    private var rightAnswers = ""
    /**
     * Player labels concatenated the same way; only complete reads it.
     */
    private var chooseAnswers = ""
    /**
     * Label of the tapped direction, which must equal a value returned by getRightAnswer for the
     * choice to match; "" means no pick yet.
     */
    private var chooseAnswer = ""
    override fun initView(savedInstanceState: Bundle?) {
        // The header button opens GameAnswersWebsActivity with the game_name extra this screen
        // received.
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val llMain = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(llMain)
        // Click listeners are attached once here; resetGame only refreshes data and views, so a
        // failed round can restart without registering them again.
        initOnClick()
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dry_branch_fang_wei
    }

    internal fun resetGame() {
        // initGameTitles appends, so without clearing, index 0 would show a title from the
        // previous round while rightAnswers describes only the new ones.
        if (!titles.isEmpty()){
            titles.clear()
        }
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseAnswer = ""
        initGameTitles()
        setGame()
    }

    private fun initOnClick(){
        // Each button's flag must match its branch in setChecked's when, and its label must match
        // the strings in getRightAnswer; 东南, for example, uses flag 4 and ll_east_south.
        findViewById<LinearLayout>(R.id.ll_east).setOnClickListener {
            setChecked(0)
            chooseAnswer = "东"
        }
        findViewById<LinearLayout>(R.id.ll_west).setOnClickListener {
            setChecked(1)
            chooseAnswer = "西"
        }
        findViewById<LinearLayout>(R.id.ll_south).setOnClickListener {
            setChecked(2)
            chooseAnswer = "南"
        }
        findViewById<LinearLayout>(R.id.ll_north).setOnClickListener {
            setChecked(3)
            chooseAnswer = "北"
        }
        findViewById<LinearLayout>(R.id.ll_east_south).setOnClickListener {
            setChecked(4)
            chooseAnswer = "东南"
        }
        findViewById<LinearLayout>(R.id.ll_west_south).setOnClickListener {
            setChecked(5)
            chooseAnswer = "西南"
        }
        findViewById<LinearLayout>(R.id.ll_east_north).setOnClickListener {
            setChecked(6)
            chooseAnswer = "东北"
        }
        findViewById<LinearLayout>(R.id.ll_west_north).setOnClickListener {
            setChecked(7)
            chooseAnswer = "西北"
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    private fun initGameTitles(){
        // Each returned index selects one title and adds its expected direction; setGame reads
        // titles[0] through titles[9], so at least ten indices are needed.
        val randoms: ArrayList<Int> = Utils.getNoRepetitionRandom(12, 10)
        for (random in randoms) {
            val title = Utils.DZAnswers[random]
            titles.add(title)
            rightAnswers += getRightAnswer(title)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = titles[index]
        val pinYin = Utils.getPinYin(title)
        findViewById<TextView>(R.id.tv_title_pinyin).text = pinYin
        findViewById<TextView>(R.id.tv_title).text = title
        // Resetting chooseAnswer and calling setChecked(-1), which hits no when branch, shows all
        // eight options unselected for the new question.
        chooseAnswer = ""
        setChecked(-1)
        // Shows 1-based progress, e.g. index 9 gives "确定(10/10)".
        findViewById<AppCompatButton>(R.id.tv_confirm).text = "确定(" + (index + 1) + "/10)"
    }

    private fun setChecked(flag: Int) {
        // After the tenth answer, taps no longer move the highlight, although chooseAnswer is
        // still updated.
        if (index >= 10){
            return
        }
        // All eight options are reset first, so at most one stays highlighted after the when
        // below.
        findViewById<LinearLayout>(R.id.ll_east).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_west).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_south).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_north).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_east_south).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_west_south).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_east_north).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_west_north).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_east).setBackgroundResource(R.mipmap.icon_wx_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_west).setBackgroundResource(R.mipmap.icon_wx_selected)
            2 -> findViewById<LinearLayout>(R.id.ll_south).setBackgroundResource(R.mipmap.icon_wx_selected)
            3 -> findViewById<LinearLayout>(R.id.ll_north).setBackgroundResource(R.mipmap.icon_wx_selected)
            4 -> findViewById<LinearLayout>(R.id.ll_east_south).setBackgroundResource(R.mipmap.icon_wx_selected)
            5 -> findViewById<LinearLayout>(R.id.ll_west_south).setBackgroundResource(R.mipmap.icon_wx_selected)
            6 -> findViewById<LinearLayout>(R.id.ll_east_north).setBackgroundResource(R.mipmap.icon_wx_selected)
            7 -> findViewById<LinearLayout>(R.id.ll_west_north).setBackgroundResource(R.mipmap.icon_wx_selected)
        }
    }

    private fun confirm() {
        // Pressing the button after the round has ended reopens the result popup rather than
        // indexing past titles.
        if (index >= 10) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // GameUtils.showHint gets the chosen and the expected direction for the current title
        // before index advances.
        GameUtils.showHint(this, chooseAnswer, getRightAnswer(titles[index]))
        chooseAnswers += chooseAnswer
        // index is incremented before the check, so the tenth confirmation (index 9 to 10) goes
        // straight to complete.
        index++
        if (index < 10) {
            setGame()
        } else {
            complete()
        }
    }

    private fun complete(){
        // Passing is decided only by equality of the two concatenated strings, not by comparing
        // each answer separately.
        val passed = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, passed, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (passed) {
                    GameUtils.GamePassed("基础篇-干支-干支五行旺季", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            // The screen closes on every success; hadChanged only adds the unlock
                            // toast, and onError leaves the screen open after showing the message.
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }
                    })
                } else {
                    // A failed round rebuilds titles through initGameTitles, clears all answers
                    // and returns to the first question.
                    resetGame()
                }
            }
        })
    }

    // Direction belonging to each earthly branch
    private fun getRightAnswer(title: String): String {
        // Only the listed branches are matched; any other title, such as 戌 or 亥, falls to else and
        // expects 西北.
        return when(title){
            "卯" -> "东"
            "午" ->  "南"
            "酉" -> "西"
            "子" -> "北"
            "辰", "巳" -> "东南"
            "未", "申" -> "西南"
            "丑", "寅" -> "东北"
            else -> "西北"
        }
    }
}
