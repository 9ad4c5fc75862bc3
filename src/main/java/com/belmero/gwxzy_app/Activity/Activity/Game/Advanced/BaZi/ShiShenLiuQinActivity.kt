/*
 * Runs a four-puzzle quiz round: each puzzle shows eight characters in two rows, the player fills
 * seven answer slots from a popup, and confirm scores the combined answer against a fixed string
 * for that puzzle. The fields index, rightAnswerCount and titles are the shared round state;
 * resetGame must fill titles before setGame or confirm read titles[index]. Each confirm marks one
 * result icon and advances index. After the fourth puzzle, complete shows the outcome: a pass
 * reports progress through GameUtils and closes the screen, and a fail starts a new round.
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

class ShiShenLiuQinActivity : BaseActivity() {

    /**
     * Position in titles for the current puzzle, from 0 to 4; reaching 4 ends the round, so
     * chooseResult ignores taps and confirm goes straight to complete.
     */
    private var index = 0
    /**
     * Counts puzzles answered correctly this round; complete needs 4 of 4 to pass.
     */
    private var rightAnswerCount = 0
    // puzzle numbers for this round, drawn without repetition
    private val titles = java.util.ArrayList<Int>()

    override fun initView(savedInstanceState: Bundle?) {
        // The header's extra button opens the answers page, passing the same game name along.
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object : Back.BtnCallBack {
            override fun click() {
                val bundle = Bundle()
                bundle.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()
        // Must run before any puzzle is shown, because setGame indexes titles and would throw on
        // the empty list.
        resetGame()
    }

    /**
     * Binds the seven answer slots to flags 0 to 6, which chooseResult uses to pick the TextView
     * to fill. The first row's day column has no slot, so eight shown characters take seven
     * answers.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_day_branch_result_year).setOnClickListener {
            chooseResult(0)
        }
        findViewById<LinearLayout>(R.id.ll_day_branch_result_month).setOnClickListener {
            chooseResult(1)
        }
        findViewById<LinearLayout>(R.id.ll_day_branch_result_hour).setOnClickListener {
            chooseResult(2)
        }
        findViewById<LinearLayout>(R.id.ll_ground_branch_result_year).setOnClickListener {
            chooseResult(3)
        }
        findViewById<LinearLayout>(R.id.ll_ground_branch_result_month).setOnClickListener {
            chooseResult(4)
        }
        findViewById<LinearLayout>(R.id.ll_ground_branch_result_day).setOnClickListener {
            chooseResult(5)
        }
        findViewById<LinearLayout>(R.id.ll_ground_branch_result_hour).setOnClickListener {
            chooseResult(6)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener { confirm() }
    }

    private fun chooseResult(flag: Int) {
        // Slots stay locked once all four puzzles are confirmed.
        if (index >= 4) {
            return
        }
        // The popup only writes the chosen text into the slot; nothing is scored until confirm
        // reads the slots back.
        PopUtils.popShiShenLiuQinAnswers(this, object : PopUtils.ShiShenLiuQinCallBack {
            override fun onShiShenLiuQin(result: String) {
                when (flag) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_day_branch_result_year).text = result
                    }
                    1 -> {
                        findViewById<TextView>(R.id.tv_day_branch_result_month).text = result
                    }
                    2 -> {
                        findViewById<TextView>(R.id.tv_day_branch_result_hour).text = result
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_ground_branch_result_year).text = result
                    }
                    4 -> {
                        findViewById<TextView>(R.id.tv_ground_branch_result_month).text = result
                    }
                    5 -> {
                        findViewById<TextView>(R.id.tv_ground_branch_result_day).text = result
                    }
                    6 -> {
                        findViewById<TextView>(R.id.tv_ground_branch_result_hour).text = result
                    }
                }
            }
        })
    }

    private fun confirm() {
        // If the round is already over, pressing confirm shows the result popup again instead of
        // scoring.
        if (index >= 4) {
            complete()
            return
        }
        val dayYear = findViewById<TextView>(R.id.tv_day_branch_result_year).text.toString()
        val dayMonth = findViewById<TextView>(R.id.tv_day_branch_result_month).text.toString()
        val dayHour = findViewById<TextView>(R.id.tv_day_branch_result_hour).text.toString()
        val groundYear = findViewById<TextView>(R.id.tv_ground_branch_result_year).text.toString()
        val groundMonth = findViewById<TextView>(R.id.tv_ground_branch_result_month).text.toString()
        val groundDay = findViewById<TextView>(R.id.tv_ground_branch_result_day).text.toString()
        val groundHour = findViewById<TextView>(R.id.tv_ground_branch_result_hour).text.toString()
        // Any empty slot blocks scoring and leaves index unchanged, so the same puzzle stays on
        // screen.
        if (dayYear == ""
            || dayMonth == ""
            || dayHour == ""
            || groundYear == ""
            || groundMonth == ""
            || groundDay == ""
            || groundHour == ""
        ) {
            showToast("请选择相应答案")
            return
        }
        // The order of concatenation must match the expected strings: first-row year, month, hour,
        // then second-row year, month, day, hour. Each answer is two characters, so for puzzle 0
        // the 14-character key splits as 比肩, 七杀, 七杀, 食神, 偏印, 食神, 偏印.
        val resultString = dayYear + dayMonth + dayHour + groundYear + groundMonth + groundDay + groundHour
        var result = false
        // Puzzle numbers 0 to 5 each have one key; any other value leaves result false.
        when (titles[index]) {
            0 -> {
                result = resultString == "比肩七杀七杀食神偏印食神偏印"
            }
            1 -> {
                result = resultString == "劫财七杀正印伤官食神偏印正印"
            }
            2 -> {
                result = resultString == "偏印伤官劫财食神正财偏财正官"
            }
            3 -> {
                result = resultString == "七杀正财偏财比肩正财偏印偏财"
            }
            4 -> {
                result = resultString == "正官七杀正印正印食神偏印伤官"
            }
            5 -> {
                result = resultString == "偏印正财正官比肩伤官偏财正财"
            }
        }
        if (result) {
            rightAnswerCount++
        }
        // Runs before index is incremented, because setAnswer picks the icon from the current
        // index.
        setAnswer(result)
        index++
        if (index < 4) {
            setGame()
        } else {
            complete()
        }
    }

    private fun complete() {
        // A round has four puzzles, so passing needs every one right; for example, 3 right gives
        // false.
        val isPass = rightAnswerCount >= 4
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass) {
                    // On success the screen closes whether or not progress changed; on error only
                    // the message is shown and the finished round stays on screen.
                    GameUtils.GamePassed("进阶篇-八字-地支藏干", object : GameUtils.PassCallBack {
                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            finish()
                        }

                        override fun onError(msg: String) {
                            showToast(msg)
                        }
                    })
                } else {
                    // A failed round restarts with a freshly drawn set of puzzles.
                    resetGame()
                }
            }
        })
    }

    fun resetGame() {
        // Clearing before initGameTitles keeps the list at exactly four entries.
        if (!titles.isEmpty()) {
            titles.clear()
        }
        index = 0
        rightAnswerCount = 0
        initGameTitles()
        setGame()
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
    }

    private fun initGameTitles() {
        // The 6 matches the six puzzle cases in setGame and confirm, and the 4 matches the index
        // limit and the four result icons.
        val noRepetitionRandom = Utils.getNoRepetitionRandom(6, 4)
        for (r in noRepetitionRandom) {
            titles.add(r)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setGame() {
        // Each string holds eight characters: the first four fill the first row's year, month, day
        // and hour cells, and the last four fill the second row.
        when (titles[index]) {
            0 -> setTitles("庚丙庚丙子戌子戌")
            1 -> setTitles("庚丁辛戊子亥未戌")
            2 -> setTitles("辛甲癸壬卯午巳戌")
            3 -> setTitles("庚己甲戊寅丑子辰")
            4 -> setTitles("壬癸丁甲寅丑卯辰")
            5 -> setTitles("癸戊乙庚卯午未辰")
        }
        // Clearing the slots forces fresh choices, since confirm rejects empty answers.
        findViewById<TextView>(R.id.tv_day_branch_result_year).text = ""
        findViewById<TextView>(R.id.tv_day_branch_result_month).text = ""
        findViewById<TextView>(R.id.tv_day_branch_result_hour).text = ""
        findViewById<TextView>(R.id.tv_ground_branch_result_year).text = ""
        findViewById<TextView>(R.id.tv_ground_branch_result_month).text = ""
        findViewById<TextView>(R.id.tv_ground_branch_result_day).text = ""
        findViewById<TextView>(R.id.tv_ground_branch_result_hour).text = ""
    }

    /**
     * Shows character i of title in cell i; a title shorter than eight characters would make
     * substring throw.
     */
    private fun setTitles(title: String) {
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
        // Maps puzzle position 0 to 3 onto result icons 1 to 4.
        when (index) {
            0 -> {
                findViewById<ImageView>(R.id.iv_result_1).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
            1 -> {
                findViewById<ImageView>(R.id.iv_result_2).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
            2 -> {
                findViewById<ImageView>(R.id.iv_result_3).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
            3 -> {
                findViewById<ImageView>(R.id.iv_result_4).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
        }
    }

    /**
     * The returned layout must contain every view id looked up in this class.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_shi_shen_liu_qin
    }
}
