/*
 * Runs a six-question quiz. Each question shows one branch character in tv_title, and the player
 * toggles any of ten stem tiles and then taps confirm. resetGame draws six titles and builds the
 * answer key, and setGame clears the tiles for the current question. confirm turns the toggled
 * flags into a stem string, marks the question's result icon, stores the choice and advances
 * index. After the sixth answer, complete() compares the whole choice string with the key in one
 * test, then either reports a pass through GameUtils.GamePassed and closes, or starts a fresh
 * round.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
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

class DiZhiCangGanActivity : BaseActivity() {

    /**
     * Each flag records whether one stem tile is toggled on, from isChecked1 for 甲 (ll_jia)
     * through isChecked10 for 癸 (ll_gui); confirm reads them in that order and setGame clears them
     * for every new question.
     */
    private var isChecked1 = false
    private var isChecked2 = false
    private var isChecked3 = false
    private var isChecked4 = false
    private var isChecked5 = false
    private var isChecked6 = false
    private var isChecked7 = false
    private var isChecked8 = false
    private var isChecked9 = false
    private var isChecked10 = false

    /**
     * The round's question titles, with index as the current position in the list; resetGame
     * rebuilds both.
     */
    private var titles: ArrayList<String> = arrayListOf()
    private var index = 0

    /**
     * Both strings hold one segment per question, each ended by "|", so complete can judge the
     * whole round with a single equality test.
     */
    private var rightAnswers = ""
    private var chooseAnswers = ""

    /**
     * The round passes only when all six chosen segments equal their key segments, since one wrong
     * stem makes the joined strings differ. On a pass the popup callback reports the game as
     * passed; onError only shows the message and leaves the activity open. On a fail the round
     * restarts with newly drawn titles.
     */
    private fun complete(){
        val isFit = rightAnswers == chooseAnswers
        PopUtils.popBaseGameResult(this, isFit, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isFit) {
                    GameUtils.GamePassed("进阶篇-八字-十二长生",object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            // finish runs whether or not the pass changed anything; only the toast
                            // depends on hadChanged.
                            finish()
                        }
                    })
                } else {
                    resetGame()
                }
            }
        })
    }

    private fun confirm() {
        // Taps that arrive after the sixth answer route back to complete instead of reading past
        // the last title.
        if (index >= 6) {
            complete()
        } else {
            // An empty selection is refused before anything is recorded, so index does not move
            // and the same question stays on screen.
            if(!isChecked1 && !isChecked2 && !isChecked3 && !isChecked4 && !isChecked5
                && !isChecked6 && !isChecked7 && !isChecked8 && !isChecked9 && !isChecked10 ){
                showToast("请选择答案")
                return
            }

            // Stems are appended in the fixed 甲-to-癸 order, not in click order, which matches how
            // every key in getRightAnswer is written; e.g. tapping 癸, then 己, then 辛 yields "己辛癸",
            // equal to the key for 丑.
            var newAnswer = ""
            if (isChecked1) {
                newAnswer += "甲"
            }
            if (isChecked2) {
                newAnswer += "乙"
            }
            if (isChecked3) {
                newAnswer += "丙"
            }
            if (isChecked4) {
                newAnswer += "丁"
            }
            if (isChecked5) {
                newAnswer += "戊"
            }
            if (isChecked6) {
                newAnswer += "己"
            }
            if (isChecked7) {
                newAnswer += "庚"
            }
            if (isChecked8) {
                newAnswer += "辛"
            }
            if (isChecked9) {
                newAnswer += "壬"
            }
            if (isChecked10) {
                newAnswer += "癸"
            }

            val title = titles[index]
            // setAnswer picks its icon slot from index, so it must run before index is advanced
            // below.
            if (newAnswer == getRightAnswer(title)){
                setAnswer(true)
            } else {
                setAnswer(false)
            }

            // The segment is stored even when it is wrong, so a single miss is enough to fail the
            // comparison in complete.
            chooseAnswers += newAnswer + "|"
            index += 1
            // The sixth answer ends the round at once; calling setGame here would read beyond the
            // sixth title.
            if (index >= 6) {
                complete()
            } else {
                setGame()
            }
        }
    }

    /**
     * Maps a branch title to its stems, each key written in stem order so confirm's built string
     * can match it exactly. Any title not listed falls to the else branch and gets "甲壬".
     */
    private fun getRightAnswer(title: String): String {
        return when (title) {
            "子" -> "癸"
            "丑" -> "己辛癸"
            "寅" -> "甲丙戊"
            "卯" -> "乙"
            "辰" -> "乙戊癸"
            "巳" -> "丙戊庚"
            "午" -> "丁己"
            "未" -> "乙丁己"
            "申" -> "戊庚壬"
            "酉" -> "辛"
            "戌" -> "丁戊辛"
            else -> "甲壬"
        }
    }

    private fun initGameTitles() {
        // Titles are looked up in Utils.DZAnswers by the indices that getNoRepetitionRandom(12, 6)
        // returns, and they keep that order.
        val randoms = Utils.getNoRepetitionRandom(12, 6)
        for (value in randoms) {
            val title = Utils.DZAnswers[value]
            titles.add(title)
            // rightAnswers grows in step with titles, so its i-th segment is the key for question
            // i; e.g. titles 子, 卯 give "癸|乙|".
            rightAnswers += getRightAnswer(title) + "|"
        }
    }

    /**
     * Each tile click flips its flag and repaints that tile as selected or unselected, so a second
     * tap undoes a choice. Selections persist until setGame clears them on the next question.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_jia).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked1 = !isChecked1
                findViewById<LinearLayout>(R.id.ll_jia).setBackgroundResource(
                    if (isChecked1) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_yi).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked2 = !isChecked2
                findViewById<LinearLayout>(R.id.ll_yi).setBackgroundResource(
                    if (isChecked2) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_bing).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked3 = !isChecked3
                findViewById<LinearLayout>(R.id.ll_bing).setBackgroundResource(
                    if (isChecked3) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_ding).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked4 = !isChecked4
                findViewById<LinearLayout>(R.id.ll_ding).setBackgroundResource(
                    if (isChecked4) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_wu).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked5 = !isChecked5
                findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(
                    if (isChecked5) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_ji).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked6 = !isChecked6
                findViewById<LinearLayout>(R.id.ll_ji).setBackgroundResource(
                    if (isChecked6) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_geng).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked7 = !isChecked7
                findViewById<LinearLayout>(R.id.ll_geng).setBackgroundResource(
                    if (isChecked7) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_xing).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked8 = !isChecked8
                findViewById<LinearLayout>(R.id.ll_xing).setBackgroundResource(
                    if (isChecked8) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_ren).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked9 = !isChecked9
                findViewById<LinearLayout>(R.id.ll_ren).setBackgroundResource(
                    if (isChecked9) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })
        findViewById<LinearLayout>(R.id.ll_gui).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                isChecked10 = !isChecked10
                findViewById<LinearLayout>(R.id.ll_gui).setBackgroundResource(
                    if (isChecked10) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected
                )
            }

        })




        // Confirm is the only path that records an answer or ends a round.
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                confirm()
            }

        })
    }

    /**
     * Starts a new round. rightAnswers must be emptied before initGameTitles appends to the key,
     * and index must be 0 before setGame reads titles[index]. The six result icons go back to the
     * neutral circle. complete calls this after a failed round, and initView calls it for the
     * first round.
     */
    fun resetGame() {
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        initGameTitles()
        setGame()
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }

    /**
     * Shows a right or wrong icon in the slot for the question just answered, from iv_result_1 for
     * index 0 up to iv_result_6 for index 5; any other index changes nothing.
     */
    private fun setAnswer(isPass: Boolean) {
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.iv_result_1).setImageResource(if (!isPass) R.mipmap.icon_error else R.mipmap.icon_right)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_result_2).setImageResource(if (!isPass) R.mipmap.icon_error else R.mipmap.icon_right)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_result_3).setImageResource(if (!isPass) R.mipmap.icon_error else R.mipmap.icon_right)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_result_4).setImageResource(if (!isPass) R.mipmap.icon_error else R.mipmap.icon_right)
            }
            4 -> {
                findViewById<ImageView>(R.id.iv_result_5).setImageResource(if (!isPass) R.mipmap.icon_error else R.mipmap.icon_right)
            }
            5 -> {
                findViewById<ImageView>(R.id.iv_result_6).setImageResource(if (!isPass) R.mipmap.icon_error else R.mipmap.icon_right)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = titles[index]
        findViewById<TextView>(R.id.tv_title).text = title
        isChecked1 = false
        isChecked2 = false
        isChecked3 = false
        isChecked4 = false
        isChecked5 = false
        isChecked6 = false
        isChecked7 = false
        isChecked8 = false
        isChecked9 = false
        isChecked10 = false
        findViewById<LinearLayout>(R.id.ll_jia).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_yi).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_bing).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_ding).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_wu).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_ji).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_geng).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_xing).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_ren).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gui).setBackgroundResource(R.mipmap.icon_bg_un_selected)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The intent must carry game_name; the !! throws if it is absent. The same name titles the
        // bar and is passed on to GameAnswersWebsActivity when the bar's extra button is tapped.
        val game_name = intent.getStringExtra("game_name")!!
        Back.tabBack(this, game_name, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundleKnowsList: Bundle = Bundle()
                bundleKnowsList.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundleKnowsList)
            }
        })

        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        // Listeners are set once here; resetGame then draws and shows the first round.
        initOnClick()
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_di_zi_cang_gan;
    }

}
