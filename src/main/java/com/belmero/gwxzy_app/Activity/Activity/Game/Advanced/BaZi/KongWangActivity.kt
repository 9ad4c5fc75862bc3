/*
 * Runs a four-question quiz: resetGame fills titles with question keys, setGame shows the eight
 * characters for titles[index], the two answer slots are filled through a PopUtils picker, and
 * confirm compares their joined text with a fixed string for that key. The shared state is titles,
 * index and rightAnswerCount. index picks both the question shown and the result icon to mark, so
 * setAnswer must run before index is advanced. After the fourth confirm, complete shows a result
 * popup: a pass reports through GameUtils and closes the screen, and a fail starts a new round.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi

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

class KongWangActivity : BaseActivity() {

    //游戏内容
    private val titles = arrayListOf<Int>()
    /**
     * Ranges from 0 to 4. Values 0..3 index titles and the four result icons, and 4 means the
     * round is over, which stops chooseResult from opening the picker.
     */
    private var index = 0 //游戏次数
    /**
     * Counts correct confirms in the current round and is reset to 0 by resetGame.
     */
    private var rightAnswerCount = 0 //正确数量

    override fun initView(savedInstanceState: Bundle?) {
        val gameName = intent.getStringExtra("game_name")
        // The extra button opens the explanation screen, passing on the same game_name extra.
        // gameName!! throws if the starting intent lacks that extra.
        Back.tabBack(this, gameName!!, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        val llMain = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(llMain)

        initOnClick()
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_kong_wang
    }

    private fun initOnClick() {
        //选择第一个结果
        findViewById<LinearLayout>(R.id.ll_result_left).setOnClickListener {
            // Index 0 fills the left slot, which is the first half of the answer. Index 1 fills
            // the right slot, which is the second half.
            chooseResult(0)
        }
        //选择第二个结果
        findViewById<LinearLayout>(R.id.ll_result_right).setOnClickListener {
            chooseResult(1)
        }
        //下一步内容
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    //游戏开始
    private fun resetGame() {
        //初始化内容
        if (titles.isNotEmpty()) {
            // Clearing is needed because initGameTitles appends. Without it, a restarted round
            // would keep reading the previous round's keys at indexes 0..3.
            titles.clear()
        }
        index = 0
        rightAnswerCount = 0
        initGameTitles()
        // setGame needs titles already filled, since it reads titles[0]. It also blanks both
        // answer texts. The four icons below return to the unmarked image because setAnswer
        // changed them during the previous round.
        setGame()

        //重置选项
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)

    }

    //初始化游戏内容
    private fun initGameTitles() {
        //从6道题中不重复地随机取4道
        val ints: MutableList<Int> = Utils.getNoRepetitionRandom(6,  4)
        // Each value is used as a question key from 0 to 5. A key outside that range would match
        // no branch in setGame or confirm, so that question could never score.
        ints.forEach {
            titles.add(it!!)
        }
    }

    //选择答案
    private fun chooseResult(resultIndex: Int) {
        if (index >= 4) {
            return
        }
        PopUtils.popKongWangAnswers(this, object : PopUtils.KongWangCallBack {
            override fun onKongWang(result: String) {
                // The returned text goes only into the slot that was tapped. confirm later reads
                // both slots together.
                when (resultIndex) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_result_left).text = result
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_result_right).text = result
                    }
                }
            }
        })
    }

    //结束
    private fun complete() {
        // A pass needs all four answers right. With 3 of 4 correct, isPass is false and the popup
        // callback restarts the round.
        val isPass = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass) {
                    // finish runs only in onSuccess. On error the message is toasted and the
                    // screen stays open.
                    GameUtils.GamePassed("进阶篇-八字-纳音 ", object : GameUtils.PassCallBack {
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
                    resetGame()
                }
            }
        })
    }

    private fun confirm() {
        // This is reached when the button is pressed again after the fourth answer, and it shows
        // the result popup again.
        if (index >= 4) {
            complete()
            return
        }
        val year = findViewById<TextView>(R.id.tv_result_left).text.toString()
        val month = findViewById<TextView>(R.id.tv_result_right).text.toString()
        // Both slots must be chosen. setGame empties them for each new question, so every question
        // needs fresh picks.
        if (year == "" || month == "") {
            showToast("请选择相应答案")
            return;
        }

        //组合所选的两个答案
        val chooseKongWang = year + month
        //对错
        var isPass = false
        // The left text followed by the right text is compared with the key's two-character
        // string. For key 2, left 午 and right 未 join to 午未 and score, while left 未 and right 午 do
        // not.
        when (titles[index]) {
            0 -> {
                isPass = chooseKongWang == "辰巳"
            }
            1 -> {
                isPass = chooseKongWang == "戌亥"
            }

            2 -> {
                isPass = chooseKongWang == "午未"
            }
            3 -> {
                isPass = chooseKongWang == "戌亥"
            }
            4 -> {
                isPass = chooseKongWang == "戌亥"
            }
            5 -> {
                isPass = chooseKongWang == "辰巳"
            }
        }

        if (isPass) {
            rightAnswerCount++
        }
        // Marks the icon for the question just answered, which relies on index not yet being
        // incremented.
        setAnswer(isPass)

        //下一步
        index++
        if (index < 4) {
            // Loads the next question and clears both slots.
            setGame()
        } else {
            // After the fourth answer, the result popup opens at once.
            complete()
        }

    }

    //显示当前题目并清空已选答案
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // Each key maps to one eight-character string, which setTitles splits into single
        // characters.
        when (titles[index]) {
            0 -> {
                setTitles("庚丙庚丙子戌子戌")
            }
            1 -> {
                setTitles("庚丁辛戊子亥未戌")
            }
            2 -> {
                setTitles("辛甲癸壬卯午巳戌")
            }
            3 -> {
                setTitles("庚己甲戊寅丑子辰")
            }
            4 -> {
                setTitles("壬癸丁甲寅丑卯辰")
            }
            5 -> {
                setTitles("癸戊乙庚卯午未辰")
            }
        }

        findViewById<TextView>(R.id.tv_result_left).text = ""
        findViewById<TextView>(R.id.tv_result_right).text = ""
    }

    private fun setTitles(title: String) {
        // Characters 0-3 fill the day_branch row and characters 4-7 fill the ground_branch row,
        // each in year, month, day, hour order. A string shorter than eight characters would throw
        // here.
        findViewById<TextView>(R.id.tv_day_branch_year).text = title.substring(0, 1)
        findViewById<TextView>(R.id.tv_day_branch_month).text = title.substring(1, 2)
        findViewById<TextView>(R.id.tv_day_branch_day).text = title.substring(2, 3)
        findViewById<TextView>(R.id.tv_day_branch_hour).text = title.substring(3, 4)
        findViewById<TextView>(R.id.tv_ground_branch_year).text = title.substring(4, 5)
        findViewById<TextView>(R.id.tv_ground_branch_month).text = title.substring(5, 6)
        findViewById<TextView>(R.id.tv_ground_branch_day).text = title.substring(6, 7)
        findViewById<TextView>(R.id.tv_ground_branch_hour).text = title.substring(7, 8)
    }

    private fun setAnswer(isPass: Boolean) {
        // Only indexes 0..3 have an icon. confirm calls this before advancing index, so the icon
        // matches the question just scored.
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
        }

    }
}
