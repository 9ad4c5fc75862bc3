/*
 * Runs a three-round quiz screen. Each round shows a birth date and eight characters in a grid,
 * the player picks a left and a right answer from pop-ups, and confirm checks the pair against a
 * fixed string. titles holds the shuffled puzzle order, index the current round and
 * rightAnswerCount the tally. confirm advances index and calls setGame for the next round, or
 * complete after the third. complete either reports the pass and closes the screen, or calls
 * resetGame to reshuffle and start over.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Advanced.BaZi

import android.annotation.SuppressLint
import android.os.Bundle

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils
import kotlinx.android.synthetic.main.activity_ming_gopng.*

class MingGongActivity : BaseActivity() {

    // Round position from 0 to 3; at 3 every round is answered, so new picks are ignored and
    // confirm goes to complete.
    private var index: Int = 0
    // complete passes only when this reaches 3, so every round must be answered correctly.
    private var rightAnswerCount: Int = 0
    // Puzzle ids in play order; each value 0 to 2 selects both the text in setGame and the
    // expected answer in confirm.
    private val titles: ArrayList<Int> = ArrayList()

    // flag 0 fills the left answer box and flag 1 the right one, each from its own pop-up.
    private fun chooseResult(flag: Int) {
        if (index >= 3) return
        when (flag) {
            0 -> PopUtils.popMingGongTianGanAnswers(this, object : PopUtils.MingGongCallBack {
                override fun onMingGong(result: String) {
                    tv_result_left.text = result
                }

            })
            1 -> PopUtils.popKongWangAnswers(this, object : PopUtils.KongWangCallBack {
                override fun onKongWang(result: String) {
                    tv_result_right.text = result
                }
            })
        }
    }

    private fun complete() {
        val passAllGame = rightAnswerCount >= 3
        PopUtils.popBaseGameResult(this, passAllGame, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (passAllGame) {
                    // The screen closes only after GameUtils reports success; on error it stays
                    // open and shows the message.
                    GameUtils.GamePassed("进阶篇-八字-胎元", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) showToast("恭喜解锁下一卦,加油哦")
                            finish()
                        }

                    })
                } else {
                    // A failed run restarts with a fresh order instead of closing.
                    resetGame()
                }
            }

        })
    }

    private fun confirm() {
        // Confirming after the last round goes straight to the result pop-up.
        if (index >= 3) {
            complete()
            return
        }
        val leftAnswer: String = tv_result_left.text.toString()
        val rightAnswer: String = tv_result_right.text.toString()
        // An empty box means no pick yet, so the round does not advance.
        if (leftAnswer != "" && rightAnswer != "") {
            // The picks are joined left then right; for example, 甲 and 寅 give 甲寅, the answer for
            // puzzle 0.
            val result = leftAnswer + rightAnswer
            var isPass = false
            when (titles[index]) {
                0 -> isPass = result == "甲寅"
                1 -> isPass = result == "癸丑"
                2 -> isPass = result == "庚戌"
            }
            if (isPass) rightAnswerCount++
            setAnswer(isPass)
            index++
            if (index < 3) {
                setGame()
            } else {
                complete()
            }
        } else {
            showToast("请选择相应答案")
        }
    }

    private fun initGameTitles() {
        val noRepetitionRandom = Utils.getNoRepetitionRandom(3, 3)
        for (i in noRepetitionRandom) titles.add(i)
    }

    private fun initOnClick() {
        ll_result_left.setOnClickListener { chooseResult(0) }
        ll_result_right.setOnClickListener { chooseResult(1) }
        tv_confirm.setOnClickListener { confirm() }
    }

    private fun resetGame() {
        // Clearing first keeps titles at one run's entries across restarts instead of growing.
        if (titles.isNotEmpty()) titles.clear()
        index = 0
        rightAnswerCount = 0
        initGameTitles()
        setGame()
        // Resets the three round markers to the unanswered image.
        iv_result_1.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_2.setImageResource(R.drawable.image_cricle_un_black)
        iv_result_3.setImageResource(R.drawable.image_cricle_un_black)
    }

    private fun setAnswer(isPass: Boolean) {
        when (index) {
            0 -> iv_result_1.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            1 -> iv_result_2.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            2 -> iv_result_3.setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        when (titles[index]) {
            0 -> {
                tv_title.text = "出生农历:戊戌年五月十一日酉时。 乾造"
                setTitles("戊戊丁己戌午亥酉")
            }
            1 -> {
                tv_title.text = "出生农历:丁酉年六月初三日酉时。 坤造"
                setTitles("丁丙甲癸酉午申酉")
            }
            2 -> {
                tv_title.text = "出生农历:壬辰年九月十二日。 坤造"
                setTitles("壬庚庚乙辰戌申酉")
            }
        }
        // Clears both answer boxes so the previous round's picks don't carry into the new one.
        tv_result_left.text = ""
        tv_result_right.text = ""
    }

    private fun setTitles(title: String) {
        // The first four characters go to the tv_day_branch views for year, month, day and hour,
        // and the last four go to the tv_ground_branch views in the same order. For example,
        // 壬庚庚乙辰戌申酉 puts 壬 and 辰 in the year views. A string shorter than eight characters makes
        // substring throw.
        tv_day_branch_year.text = title.substring(0, 1)
        tv_day_branch_month.text = title.substring(1, 2)
        tv_day_branch_day.text = title.substring(2, 3)
        tv_day_branch_hour.text = title.substring(3, 4)
        tv_ground_branch_year.text = title.substring(4, 5)
        tv_ground_branch_month.text = title.substring(5, 6)
        tv_ground_branch_day.text = title.substring(6, 7)
        tv_ground_branch_hour.text = title.substring(7, 8)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("game_name")
        // The tab button opens the analysis page for the same game name.
        Back.tabBack(this, title, "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }

        })
        setBackImageWhite(ll_main)
        initOnClick()
        // Runs last so titles is filled before setGame reads titles[index].
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ming_gopng
    }
}
