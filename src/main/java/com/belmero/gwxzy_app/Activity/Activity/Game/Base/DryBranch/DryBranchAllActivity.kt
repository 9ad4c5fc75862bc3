/*
 * Runs a ten-question quiz in which each character drawn from Utils.TGDZAnswers must be classed as
 * heavenly stem ("0") or earthly branch ("1"). resetGame builds a round: initGameTitles fills
 * titles and the expected-answer string rightAnswers, then setGame shows titles[index]. Taps on
 * the two options set chooseAnswer and the highlight through setChecked, and confirm appends the
 * choice to chooseAnswers and advances index. When index reaches 10, complete compares both
 * strings; a pass is reported through GameUtils.GamePassed and closes the screen, and a fail
 * starts a fresh round.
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

class DryBranchAllActivity : BaseActivity() {
    /**
     * Index of the current question, 0 to 9 while playing; 10 means the round is over, which
     * setChecked and confirm check to stop further play.
     */
    private var index = 0
    private var titles: ArrayList<String>  = arrayListOf()
    /**
     * Expected answers concatenated in question order, one character each, e.g. titles 甲 then 子
     * give "01".
     */
    private var rightAnswers = ""
    /**
     * Player answers concatenated in the same order; only complete compares it against
     * rightAnswers.
     */
    private var chooseAnswers = ""
    /**
     * Current selection, "0" or "1"; an empty string means nothing is picked, and confirm refuses
     * to advance.
     */
    private var chooseAnswer = ""
    override fun initView(savedInstanceState: Bundle?) {
        // The header button opens GameAnswersWebsActivity, forwarding the same game_name extra
        // this screen was started with.
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val llMain = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(llMain)
        // Listeners are set once here, and resetGame only refreshes data and views, so a failed
        // round can restart without registering listeners again.
        initOnClick()
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dry_branch_all
    }

    internal fun resetGame(){
        // initGameTitles appends, so titles must be emptied first; otherwise index 0 would show a
        // question from the previous round while rightAnswers holds only the new ones.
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
        findViewById<LinearLayout>(R.id.ll_heavenly_stems).setOnClickListener {
            setChecked(0)
            chooseAnswer = "0"
        }
        findViewById<LinearLayout>(R.id.ll_earthly_branches).setOnClickListener {
            setChecked(1)
            chooseAnswer = "1"
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    private fun initGameTitles(){
        // One title and one expected answer are added per returned index; setGame later reads
        // titles[0] to titles[9], so this list must give at least ten entries.
        val randoms: ArrayList<Int> = Utils.getNoRepetitionRandom(22, 10)
        for (random in randoms) {
            val title = Utils.TGDZAnswers[random]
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
        // Clearing the selection and calling setChecked(-1), which matches no branch, leaves both
        // options unhighlighted for the new question.
        chooseAnswer = ""
        setChecked(-1)
        // Shows 1-based progress, e.g. index 0 gives "确定(1/10)".
        findViewById<AppCompatButton>(R.id.tv_confirm).text = "确定(" + (index + 1) + "/10)"
    }

    private fun setChecked(flag: Int) {
        // After the tenth answer the options no longer change their highlight, though taps still
        // set chooseAnswer.
        if (index >= 10){
            return
        }
        findViewById<LinearLayout>(R.id.ll_heavenly_stems).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        findViewById<LinearLayout>(R.id.ll_earthly_branches).setBackgroundResource(R.mipmap.icon_wx_un_selected)
        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_heavenly_stems).setBackgroundResource(R.mipmap.icon_wx_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_earthly_branches).setBackgroundResource(R.mipmap.icon_wx_selected)
        }
    }

    private fun confirm() {
        // Once the round is over, pressing the button again reopens the result popup instead of
        // reading titles[10].
        if (index >= 10) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // GameUtils.showHint receives the chosen and the expected answer for the current title
        // before index moves on.
        GameUtils.showHint(this, chooseAnswer, getRightAnswer(titles[index]))
        chooseAnswers += chooseAnswer
        index++
        if (index < 10) {
            setGame()
        } else {
            complete()
        }
    }

    private fun complete(){
        // Each answer is one character, so equal strings mean every one of the ten answers
        // matched.
        val passed = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, passed, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (passed) {
                    GameUtils.GamePassed("基础篇-干支-天干五行", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            // hadChanged only decides whether the unlock toast appears; the screen
                            // closes on every success, while onError only shows the message and
                            // stays.
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }
                    })
                } else {
                    resetGame()
                }
            }
        })
    }

    // Heavenly stems answer "0", everything else (earthly branches) "1"
    private fun getRightAnswer(title: String): String {
        return when (title) {
            "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" -> "0"
            else -> "1"
        }
    }
}
