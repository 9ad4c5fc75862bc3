/*
 * Runs a six-round matching quiz. Each round shows a two-character title drawn from
 * Utils.NYAnswers; the player taps one of 30 answer tiles, presses confirm, and the choice is
 * checked against getRightAnswer. resetGame draws six titles through initGameTitles and builds the
 * expected answer string. setGame shows the current title and clears the selection, and confirm
 * grades the choice, marks that round's result icon and advances index. After the sixth confirm,
 * complete compares all choices with all expected answers: a pass is reported through
 * GameUtils.GamePassed and closes the screen, while a fail starts a new draw.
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

import java.util.ArrayList

class NaYinActivity : BaseActivity() {
    /**
     * Titles drawn for the current game, one per round, filled by initGameTitles and read through
     * index; it must hold six entries whenever setGame or confirm reads it.
     */
    private var titles: ArrayList<String> = arrayListOf()
    /**
     * Round being played, from 0 to 6. It reaches 6 only after the last answer is confirmed, and
     * confirm and setChecked treat 6 or more as finished.
     */
    private var index: Int = 0
    /**
     * Each confirmed choice appended in round order; complete compares it with rightAnswers.
     */
    private var chooseAnswers: String = ""

    /**
     * Expected answers for the drawn titles, concatenated by initGameTitles in the same order as
     * titles.
     */
    private var rightAnswers: String = ""

    /**
     * Tile picked in the current round; an empty string means nothing is selected, which confirm
     * refuses.
     */
    private var chooseAnswer: String = ""

    /**
     * Shows the result popup for the finished game. Comparing the concatenations works as an
     * every-round check because each value a tile can set and each value getRightAnswer returns is
     * three characters long, so equal strings mean equal rounds. For example, picking 炉中火 in round
     * 2 where 海中金 was expected makes the strings differ in characters 4 to 6, and the game fails.
     */
    private fun complete() {
        val isPass = chooseAnswers == rightAnswers
        PopUtils.popBaseGameResult(this, isPass, object :
            PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                // The popup callback decides what follows: a pass is reported, and a fail starts
                // over with six fresh titles.
                if (isPass) {
                    GameUtils.GamePassed("进阶篇-八字-命宫", object : GameUtils.PassCallBack {
                        // On error the message is shown and the activity stays open at the
                        // finished state.
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        // The screen closes after any successful report; the unlock toast appears
                        // only when hadChanged is true.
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

    /**
     * Grades the current round and advances to the next. setAnswer must run before index is
     * incremented because it picks the result icon from index; incrementing first would mark the
     * next round's icon, and the sixth round would mark nothing.
     */
    private fun confirm() {
        // After the sixth round index is 6, so a further press shows the result again instead of
        // reading titles[6], which would be out of range.
        if (index >= 6) {
            complete()
            return
        }
        // An empty choice is rejected without advancing, so every confirmed round adds exactly one
        // three-character answer to chooseAnswers.
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // The expected answer is recomputed from the title here; rightAnswers was built by the
        // same getRightAnswer call, so the per-round icons and the final comparison agree.
        val isPass = chooseAnswer == getRightAnswer(titles[index])
        chooseAnswers += chooseAnswer
        setAnswer(isPass)
        index += 1
        // Trace: confirming the round at index 5 moves index to 6, so complete runs instead of
        // setGame.
        if (index < 6) {
            setGame()
        } else {
            complete()
        }
    }

    /**
     * Maps a title to its expected answer. Titles come in consecutive pairs that share one answer,
     * giving 58 explicit cases over 29 answers. Any other string falls to the else branch and gets
     * 大海水, the thirtieth answer. The 30 answers appear in the same order as tiles ll_1 to ll_30 in
     * initOnClick, so changing one list means changing the other.
     */
    private fun getRightAnswer(s: String): String {
        return when (s) {
            "甲子" -> "海中金"
            "乙丑" -> "海中金"
            "丙寅" -> "炉中火"
            "丁卯" -> "炉中火"
            "戊辰" -> "大林木"
            "己巳" -> "大林木"
            "庚午" -> "路旁土"
            "辛未" -> "路旁土"
            "壬申" -> "剑锋金"
            "癸酉" -> "剑锋金"
            "甲戌" -> "山头火"
            "乙亥" -> "山头火"
            "丙子" -> "洞下水"
            "丁丑" -> "洞下水"
            "戊寅" -> "城墙土"
            "己卯" -> "城墙土"
            "庚辰" -> "白腊金"
            "辛巳" -> "白腊金"
            "壬午" -> "杨柳木"
            "癸未" -> "杨柳木"
            "甲申" -> "泉中水"
            "乙酉" -> "泉中水"
            "丙戌" -> "屋上土"
            "丁亥" -> "屋上土"
            "戊子" -> "霹雳火"
            "己丑" -> "霹雳火"
            "庚寅" -> "松柏木"
            "辛卯" -> "松柏木"
            "壬辰" -> "常流水"
            "癸巳" -> "常流水"
            "甲午" -> "沙中金"
            "乙未" -> "沙中金"
            "丙申" -> "山下火"
            "丁酉" -> "山下火"
            "戊戌" -> "平地木"
            "己亥" -> "平地木"
            "庚子" -> "壁上土"
            "辛丑" -> "壁上土"
            "壬寅" -> "金箔金"
            "癸卯" -> "金箔金"
            "甲辰" -> "佛灯火"
            "乙巳" -> "佛灯火"
            "丙午" -> "天河水"
            "丁未" -> "天河水"
            "戊申" -> "大驿土"
            "己酉" -> "大驿土"
            "庚戌" -> "钗钏金"
            "辛亥" -> "钗钏金"
            "壬子" -> "桑松木"
            "癸丑" -> "桑松木"
            "甲寅" -> "大溪水"
            "乙卯" -> "大溪水"
            "丙辰" -> "沙中土"
            "丁巳" -> "沙中土"
            "戊午" -> "天上火"
            "己未" -> "天上火"
            "庚申" -> "石榴木"
            "辛酉" -> "石榴木"
            else -> "大海水"
        }
    }

    /**
     * Takes six indexes from Utils.getNoRepetitionRandom over a range of 60 and records each title
     * with its expected answer, keeping titles and rightAnswers in the same order. It only
     * appends, so callers must clear both first, as resetGame does.
     */
    private fun initGameTitles() {
        val ints = Utils.getNoRepetitionRandom(60, 6)
        for (i in ints) {
            val s = Utils.NYAnswers[i]
            titles.add(s)
            rightAnswers += getRightAnswer(s)
        }
    }

    /**
     * Sets up the header, wires the tiles and the confirm button, then starts the first game. The
     * header callback opens GameAnswersWebsActivity and passes on the same game_name extra that
     * this activity received.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(this, intent.getStringExtra("game_name"), "查看解析", object :
            Back.BtnCallBack {
            override fun click() {
                val bundle: Bundle? = Bundle()
                bundle?.putString("game_name", intent.getStringExtra("game_name"))
                showActivity(GameAnswersWebsActivity::class.java, bundle)
            }
        })
        setBackImageWhite(findViewById(R.id.ll_main))
        initOnClick()
        resetGame()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_na_yin
    }

    /**
     * Each of the 30 tiles sets chooseAnswer to one fixed answer and highlights itself through
     * setChecked with its zero-based position, so ll_k passes k - 1. The strings must match
     * getRightAnswer's results exactly, because grading is plain string equality.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_1).setOnClickListener {
            chooseAnswer = "海中金"
            // -0 is just 0, the position of ll_1.
            setChecked(-0)
        }
        findViewById<LinearLayout>(R.id.ll_2).setOnClickListener {
            chooseAnswer = "炉中火"
            setChecked(1)
        }
        findViewById<LinearLayout>(R.id.ll_3).setOnClickListener {
            chooseAnswer = "大林木"
            setChecked(2)
        }
        findViewById<LinearLayout>(R.id.ll_4).setOnClickListener {
            chooseAnswer = "路旁土"
            setChecked(3)
        }
        findViewById<LinearLayout>(R.id.ll_5).setOnClickListener {
            chooseAnswer = "剑锋金"
            setChecked(4)
        }
        findViewById<LinearLayout>(R.id.ll_6).setOnClickListener {
            chooseAnswer = "山头火"
            setChecked(5)
        }
        findViewById<LinearLayout>(R.id.ll_7).setOnClickListener {
            chooseAnswer = "洞下水"
            setChecked(6)
        }
        findViewById<LinearLayout>(R.id.ll_8).setOnClickListener {
            chooseAnswer = "城墙土"
            setChecked(7)
        }
        findViewById<LinearLayout>(R.id.ll_9).setOnClickListener {
            chooseAnswer = "白腊金"
            setChecked(8)
        }
        findViewById<LinearLayout>(R.id.ll_10).setOnClickListener {
            chooseAnswer = "杨柳木"
            setChecked(9)
        }
        findViewById<LinearLayout>(R.id.ll_11).setOnClickListener {
            chooseAnswer = "泉中水"
            setChecked(10)
        }
        findViewById<LinearLayout>(R.id.ll_12).setOnClickListener {
            chooseAnswer = "屋上土"
            setChecked(11)
        }
        findViewById<LinearLayout>(R.id.ll_13).setOnClickListener {
            chooseAnswer = "霹雳火"
            setChecked(12)
        }
        findViewById<LinearLayout>(R.id.ll_14).setOnClickListener {
            chooseAnswer = "松柏木"
            setChecked(13)
        }
        findViewById<LinearLayout>(R.id.ll_15).setOnClickListener {
            chooseAnswer = "常流水"
            setChecked(14)
        }
        findViewById<LinearLayout>(R.id.ll_16).setOnClickListener {
            chooseAnswer = "沙中金"
            setChecked(15)
        }
        findViewById<LinearLayout>(R.id.ll_17).setOnClickListener {
            chooseAnswer = "山下火"
            setChecked(16)
        }
        findViewById<LinearLayout>(R.id.ll_18).setOnClickListener {
            chooseAnswer = "平地木"
            setChecked(17)
        }
        findViewById<LinearLayout>(R.id.ll_19).setOnClickListener {
            chooseAnswer = "壁上土"
            setChecked(18)
        }
        findViewById<LinearLayout>(R.id.ll_20).setOnClickListener {
            chooseAnswer = "金箔金"
            setChecked(19)
        }
        findViewById<LinearLayout>(R.id.ll_21).setOnClickListener {
            chooseAnswer = "佛灯火"

            setChecked(20)
        }
        findViewById<LinearLayout>(R.id.ll_22).setOnClickListener {
            chooseAnswer = "天河水"

            setChecked(21)
        }
        findViewById<LinearLayout>(R.id.ll_23).setOnClickListener {
            chooseAnswer = "大驿土"

            setChecked(22)
        }
        findViewById<LinearLayout>(R.id.ll_24).setOnClickListener {
            chooseAnswer = "钗钏金"

            setChecked(23)
        }
        findViewById<LinearLayout>(R.id.ll_25).setOnClickListener {
            chooseAnswer = "桑松木"

            setChecked(24)
        }
        findViewById<LinearLayout>(R.id.ll_26).setOnClickListener {
            chooseAnswer = "大溪水"

            setChecked(25)
        }
        findViewById<LinearLayout>(R.id.ll_27).setOnClickListener {
            chooseAnswer = "沙中土"

            setChecked(26)
        }
        findViewById<LinearLayout>(R.id.ll_28).setOnClickListener {
            chooseAnswer = "天上火"

            setChecked(27)
        }
        findViewById<LinearLayout>(R.id.ll_29).setOnClickListener {
            chooseAnswer = "石榴木"

            setChecked(28)
        }
        findViewById<LinearLayout>(R.id.ll_30).setOnClickListener {
            chooseAnswer = "大海水"

            setChecked(29)
        }
        // The confirm button is the only path that grades a round or ends the game.
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    /**
     * Starts a new game. It runs on start and after a failed result. titles must be cleared before
     * initGameTitles appends, and index must be reset before setGame reads titles[index], so this
     * order has to be kept. The six result icons go back to the unanswered image.
     */
    internal fun resetGame() {
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        index = 0
        rightAnswers = ""
        chooseAnswers = ""
        chooseAnswer = ""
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
     * Marks the result icon for the round in index with the right or error image; an index outside
     * 0 to 5 changes nothing.
     */
    private fun setAnswer(isPass: Boolean) {
        when (index) {
            0 -> findViewById<ImageView>(R.id.iv_result_1).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            1 -> findViewById<ImageView>(R.id.iv_result_2).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            2 -> findViewById<ImageView>(R.id.iv_result_3).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            3 -> findViewById<ImageView>(R.id.iv_result_4).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            4 -> findViewById<ImageView>(R.id.iv_result_5).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            5 -> findViewById<ImageView>(R.id.iv_result_6).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
        }
    }

    /**
     * Clears the highlight on all 30 tiles, then highlights the tile at flag. A flag outside 0 to
     * 29, such as the -1 that setGame passes, leaves every tile cleared.
     */
    private fun setChecked(flag: Int) {
        // Once all six rounds are confirmed the highlight no longer changes, although tapping a
        // tile still sets chooseAnswer.
        if (index >= 6) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_1).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_2).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_3).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_4).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_5).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_6).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_7).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_8).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_9).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_10).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_11).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_12).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_13).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_14).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_15).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_16).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_17).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_18).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_19).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_20).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_21).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_22).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_23).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_24).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_25).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_26).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_27).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_28).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_29).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_30).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        when (flag) {
            0 -> findViewById<LinearLayout>(R.id.ll_1).setBackgroundResource(R.mipmap.icon_bg_selected)
            1 -> findViewById<LinearLayout>(R.id.ll_2).setBackgroundResource(R.mipmap.icon_bg_selected)
            2 -> findViewById<LinearLayout>(R.id.ll_3).setBackgroundResource(R.mipmap.icon_bg_selected)
            3 -> findViewById<LinearLayout>(R.id.ll_4).setBackgroundResource(R.mipmap.icon_bg_selected)
            4 -> findViewById<LinearLayout>(R.id.ll_5).setBackgroundResource(R.mipmap.icon_bg_selected)
            5 -> findViewById<LinearLayout>(R.id.ll_6).setBackgroundResource(R.mipmap.icon_bg_selected)
            6 -> findViewById<LinearLayout>(R.id.ll_7).setBackgroundResource(R.mipmap.icon_bg_selected)
            7 -> findViewById<LinearLayout>(R.id.ll_8).setBackgroundResource(R.mipmap.icon_bg_selected)
            8 -> findViewById<LinearLayout>(R.id.ll_9).setBackgroundResource(R.mipmap.icon_bg_selected)
            9 -> findViewById<LinearLayout>(R.id.ll_10).setBackgroundResource(R.mipmap.icon_bg_selected)
            10 -> findViewById<LinearLayout>(R.id.ll_11).setBackgroundResource(R.mipmap.icon_bg_selected)
            11 -> findViewById<LinearLayout>(R.id.ll_12).setBackgroundResource(R.mipmap.icon_bg_selected)
            12 -> findViewById<LinearLayout>(R.id.ll_13).setBackgroundResource(R.mipmap.icon_bg_selected)
            13 -> findViewById<LinearLayout>(R.id.ll_14).setBackgroundResource(R.mipmap.icon_bg_selected)
            14 -> findViewById<LinearLayout>(R.id.ll_15).setBackgroundResource(R.mipmap.icon_bg_selected)
            15 -> findViewById<LinearLayout>(R.id.ll_16).setBackgroundResource(R.mipmap.icon_bg_selected)
            16 -> findViewById<LinearLayout>(R.id.ll_17).setBackgroundResource(R.mipmap.icon_bg_selected)
            17 -> findViewById<LinearLayout>(R.id.ll_18).setBackgroundResource(R.mipmap.icon_bg_selected)
            18 -> findViewById<LinearLayout>(R.id.ll_19).setBackgroundResource(R.mipmap.icon_bg_selected)
            19 -> findViewById<LinearLayout>(R.id.ll_20).setBackgroundResource(R.mipmap.icon_bg_selected)
            20 -> findViewById<LinearLayout>(R.id.ll_21).setBackgroundResource(R.mipmap.icon_bg_selected)
            21 -> findViewById<LinearLayout>(R.id.ll_22).setBackgroundResource(R.mipmap.icon_bg_selected)
            22 -> findViewById<LinearLayout>(R.id.ll_23).setBackgroundResource(R.mipmap.icon_bg_selected)
            23 -> findViewById<LinearLayout>(R.id.ll_24).setBackgroundResource(R.mipmap.icon_bg_selected)
            24 -> findViewById<LinearLayout>(R.id.ll_25).setBackgroundResource(R.mipmap.icon_bg_selected)
            25 -> findViewById<LinearLayout>(R.id.ll_26).setBackgroundResource(R.mipmap.icon_bg_selected)
            26 -> findViewById<LinearLayout>(R.id.ll_27).setBackgroundResource(R.mipmap.icon_bg_selected)
            27 -> findViewById<LinearLayout>(R.id.ll_28).setBackgroundResource(R.mipmap.icon_bg_selected)
            28 -> findViewById<LinearLayout>(R.id.ll_29).setBackgroundResource(R.mipmap.icon_bg_selected)
            29 -> findViewById<LinearLayout>(R.id.ll_30).setBackgroundResource(R.mipmap.icon_bg_selected)
        }
    }

    /**
     * Shows the current title split into its first and second characters and clears the previous
     * round's choice. It needs index below 6 and a title at least two characters long; otherwise
     * titles[index] or substring throws.
     */
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val temp = titles[index]
        findViewById<TextView>(R.id.tv_title_left).text = temp.substring(0, 1)
        findViewById<TextView>(R.id.tv_title_right).text = temp.substring(1, 2)
        // Clearing chooseAnswer here stops the previous round's pick from being confirmed again
        // without a new tap.
        chooseAnswer = ""
        setChecked(-1)
    }
}
