/*
 * A six-round quiz screen in which each round shows a word and the player picks one of six
 * options: 青龙, 朱雀, 白虎, 玄武, 螣蛇 or 勾陈. initView sets up the header button, registers the tap
 * handlers and calls resetGame, which fills titles from Utils.LSLXAnswers and shows the first
 * word. Tapping an option stores its name in chooseAnswer and highlights it. confirm checks that
 * name against getRightAnswer, marks the icon for the current slot and advances index. After the
 * sixth answer, complete shows a pass/fail popup, where passing needs all six right.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.LiuYao

import android.annotation.SuppressLint
import android.os.Bundle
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

class LiuShouLeiXiangActivity : BaseActivity() {
    /**
     * Position of the current question, from 0 to 6; the value 6 means the round is over, and
     * setChecked and confirm both check for it.
     */
    private var index = 0
    /**
     * Counts correct confirms in the current round; complete passes only when this reaches 6.
     */
    private var rightAnswerCount = 0
    /**
     * The six words of the current round, read by index; setGame needs entries 0 to 5 to exist.
     */
    private var titles: ArrayList<String> = ArrayList()
    /**
     * Name of the option picked for the current question; the empty string means nothing is
     * picked, and confirm refuses it.
     */
    private var chooseAnswer = ""

    override fun initView(savedInstanceState: Bundle?) {
        val gameName = intent.getStringExtra("game_name")
        // The header button forwards the same game_name extra to the analysis screen.
        Back.tabBack(this, gameName, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"));
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val llMain = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(llMain)

        // Listeners are attached only here; later restarts go through resetGame alone, so handlers
        // are not added twice.
        initOnClick()
        resetGame()
    }

    private fun initOnClick() {
        // 青龙
        findViewById<LinearLayout>(R.id.ll_gua_1).setOnClickListener {
            // Each handler stores a name that must match exactly what getRightAnswer returns, and
            // passes the option's 0-based position to setChecked.
            chooseAnswer = "青龙"
            setChecked(0)
        }
        // 朱雀
        findViewById<LinearLayout>(R.id.ll_gua_2).setOnClickListener {
            chooseAnswer = "朱雀"
            setChecked(1)
        }
        // 白虎
        findViewById<LinearLayout>(R.id.ll_gua_3).setOnClickListener {
            chooseAnswer = "白虎"
            setChecked(2)
        }
        // 玄武
        findViewById<LinearLayout>(R.id.ll_gua_4).setOnClickListener {
            chooseAnswer = "玄武"
            setChecked(3)
        }
        // 螣蛇
        findViewById<LinearLayout>(R.id.ll_gua_5).setOnClickListener {
            chooseAnswer = "螣蛇"
            setChecked(4)
        }
        // 勾陈
        findViewById<LinearLayout>(R.id.ll_gua_6).setOnClickListener {
            chooseAnswer = "勾陈"
            setChecked(5)
        }

        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    fun resetGame() {
        // Runs on start and after a failed round, so it empties the previous round's words, zeroes
        // both counters and returns all six result icons to the unanswered image.
        if (titles.isNotEmpty()) titles.clear()
        this.index = 0
        this.rightAnswerCount = 0
        initGameTitles()
        setGame()
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }


    private fun initGameTitles() {
        // Each returned value is a position in Utils.LSLXAnswers, converted with toInt; six values
        // give the six titles.
        val arrayList = Utils.getNoRepetitionRandom(26, 6)
        for (i in arrayList) {
            val titleIndex = i.toInt()
            val title = Utils.LSLXAnswers[titleIndex]
            titles.add(title)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = titles[index]
        findViewById<TextView>(R.id.tv_title).text = title
        // Clearing the highlight with -1 and then emptying chooseAnswer keeps the previous
        // question's pick from carrying over.
        setChecked(-1)
        chooseAnswer = ""
    }

    private fun setChecked(flag: Int) {
        // Once index reaches 6, taps no longer change the highlight; otherwise all six backgrounds
        // are reset and only the flag-th is selected, and -1 leaves none selected.
        if (index >= 6) return
        findViewById<LinearLayout>(R.id.ll_gua_1).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_2).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_3).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_4).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_5).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_gua_6).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_gua_1).setBackgroundResource(R.mipmap.icon_bg_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_gua_2).setBackgroundResource(R.mipmap.icon_bg_selected)
            2 -> findViewById<LinearLayout>(R.id.ll_gua_3).setBackgroundResource(R.mipmap.icon_bg_selected)
            3 -> findViewById<LinearLayout>(R.id.ll_gua_4).setBackgroundResource(R.mipmap.icon_bg_selected)
            4 -> findViewById<LinearLayout>(R.id.ll_gua_5).setBackgroundResource(R.mipmap.icon_bg_selected)
            5 -> findViewById<LinearLayout>(R.id.ll_gua_6).setBackgroundResource(R.mipmap.icon_bg_selected)
            else -> {}
        }

    }

    private fun getRightAnswer(title: String): String {
        // Any word not listed falls to 勾陈; for example 警察 gives 白虎, so only picking 白虎 counts as
        // right.
        return when (title) {
            "东方" -> "青龙"
            "仁慈" -> "青龙"
            "勇敢" -> "白虎"
            "北方" -> "玄武"
            "南方" -> "朱雀"
            "吵架" -> "朱雀"
            "喜庆" -> "青龙"
            "圆滑" -> "玄武"
            "律师" -> "朱雀"
            "怪梦" -> "螣蛇"
            "急躁" -> "朱雀"
            "杀伐" -> "白虎"
            "病伤" -> "白虎"
            "盗贼" -> "玄武"
            "虚伪" -> "螣蛇"
            "虚惊" -> "螣蛇"
            "血光" -> "白虎"
            "西方" -> "白虎"
            "警察" -> "白虎"
            "鬼神" -> "螣蛇"
            "公务员" -> "青龙"
            "缠绕物" -> "螣蛇"
            else -> "勾陈"
        }
    }

    private fun confirm() {
        // After the sixth answer, further confirm taps just reopen the result popup.
        if (index >= 6) {
            complete()
            return
        }
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // For example, at index 2 with title 南方 the answer is 朱雀; picking 朱雀 sets iv_result_3 to
        // the right icon, raises the count and moves index to 3.
        val rightAnswer = getRightAnswer(titles[index])
        val result = chooseAnswer == rightAnswer
        // setAnswer must run before index++, because it chooses the icon slot from the current
        // index.
        setAnswer(result)
        if (result) rightAnswerCount++
        index++
        if (index >= 6) {
            complete()
        } else {
            setGame()
        }
    }

    private fun setAnswer(result: Boolean) {
        when (index) {
            0 -> findViewById<ImageView>(R.id.iv_result_1).setImageResource(if (result) R.mipmap.icon_right else R.mipmap.icon_error)
            1 -> findViewById<ImageView>(R.id.iv_result_2).setImageResource(if (result) R.mipmap.icon_right else R.mipmap.icon_error)
            2 -> findViewById<ImageView>(R.id.iv_result_3).setImageResource(if (result) R.mipmap.icon_right else R.mipmap.icon_error)
            3 -> findViewById<ImageView>(R.id.iv_result_4).setImageResource(if (result) R.mipmap.icon_right else R.mipmap.icon_error)
            4 -> findViewById<ImageView>(R.id.iv_result_5).setImageResource(if (result) R.mipmap.icon_right else R.mipmap.icon_error)
            5 -> findViewById<ImageView>(R.id.iv_result_6).setImageResource(if (result) R.mipmap.icon_right else R.mipmap.icon_error)
        }
    }

    private fun complete() {
        // Only a perfect round passes; 5 of 6 fails, and the callback then restarts through
        // resetGame.
        val pass = rightAnswerCount >= 6
        PopUtils.popBaseGameResult(this, pass, object : PopUtils.BaseGameCallBack {

            override fun onCallBack() {
                if (pass) {
                    // Reports the pass under this key. onSuccess closes the screen and shows a
                    // toast only when hadChanged is true, while onError shows the message and
                    // leaves the screen open.
                    GameUtils.GamePassed("进阶篇-六爻-如何断卦", object : GameUtils.PassCallBack {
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
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_liu_shou_lei_xiang
}
