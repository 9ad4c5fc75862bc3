/*
 * Runs a six-round trigram quiz. Each round draws a three-line trigram from a coded string and
 * takes the player's pick from eight option panels. confirm grades the pick, marks that round's
 * result icon and appends the pick to a running answer string. After the sixth round, complete
 * compares that string with the expected one built when the titles were drawn. A pass reports
 * progress through GameUtils and closes the screen, and a fail starts a new random set through
 * resetGame.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton

import com.belmero.gwxzy_app.Activity.Activity.Game.GameAnswersWebsActivity
import com.belmero.gwxzy_app.Base.Back
import com.belmero.gwxzy_app.Base.BaseActivity
import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.Utils.GameUtils
import com.belmero.gwxzy_app.Utils.PopUtils
import com.belmero.gwxzy_app.Utils.Utils

/**
 * Game state lives in the fields below. Any setup path must call resetGame after initOnClick so
 * that titles holds six entries before setGame reads titles[index].
 */
class XianTianBuGuaShuActivity : BaseActivity() {
    /**
     * Holds the coded trigram strings for the current set, one per round, in play order; confirm
     * and setGame index it with index.
     */
    private var titles: ArrayList<String> = arrayListOf()

    /**
     * Goes from 0 to 6: values 0 to 5 mark the round being played, and 6 means every round is
     * answered, which setChecked and confirm both check.
     */
    private var index = 0 // 测试序号

    /**
     * Joined single-character trigram names in the same order as titles, so complete can compare
     * it with chooseAnswers as a whole string.
     */
    private var rightAnswers: String = "" // 测试答案
    /**
     * Every confirmed pick so far, joined in order; after six rounds it has the same length as
     * rightAnswers.
     */
    private var chooseAnswers: String = "" // 用户选择
    /**
     * Pick for the current round only; an empty string means nothing is chosen yet, and setGame
     * clears it at the start of each round.
     */
    private var chooseAnswer: String = "" // 用户选择

    /**
     * Compares the whole ordered answer string, so every one of the six picks must match its
     * round; for example, one wrong pick in round three gives a different string and the set
     * fails. The result popup runs the callback, which decides between reporting the pass and
     * restarting.
     */
    private fun complete() {
        val finalIsPass = chooseAnswers == rightAnswers
        PopUtils.popBaseGameResult(this, finalIsPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (finalIsPass) {
                    GameUtils.GamePassed("基础篇-八卦-后天八卦数", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            if (hadChanged) {
                                showToast("恭喜解锁下一卦,加油哦")
                            }
                            // The screen closes only on success; onError shows the message and
                            // leaves the activity open with index still at 6.
                            finish()
                        }
                    })
                } else {
                    // A failed set draws six new titles and clears all marks instead of closing.
                    resetGame()
                }
            }
        })
    }

    /**
     * Grades one round per tap. If index is already 6, another tap opens the result popup again
     * instead of grading.
     */
    private fun confirm() {
        if (index >= 6) {
            complete()
            return
        }

        // Blocks an empty pick, so chooseAnswers only ever gains one character per round.
        if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }

        val answer = titles[index]
        // 本次设置正确与否
        val isPass = chooseAnswer == getRightAnswer(answer)
        // 设置答案
        setAnswer(isPass)

        // 叠加选择的答案
        chooseAnswers += chooseAnswer

        // setAnswer reads index, so it must run before this increment; otherwise the mark would
        // land on the next round's icon.
        index += 1
        if (index < 6) {
            setGame()
        } else {
            complete()
        }
    }

    /**
     * Maps a three-character code to its trigram name. Any code not listed falls to the else
     * branch, so "112" and any unknown string both give "巽".
     */
    private fun getRightAnswer(title: String): String {
        return when (title) {
            "111" -> "乾"
            "121" -> "离"
            "122" -> "艮"
            "211" -> "兑"
            "212" -> "坎"
            "221" -> "震"
            "222" -> "坤"
            else -> "巽"
        }
    }

    /**
     * Takes the entries of Utils.BGMCAnswers at the indices returned by
     * Utils.getNoRepetitionRandom(8, 6). It appends to titles and rightAnswers without clearing
     * them, so resetGame must clear both first.
     */
    private fun initGameTitles() {
        val indexs = Utils.getNoRepetitionRandom(8, 6)
        for (index in indexs) {
            val title = Utils.BGMCAnswers[index]
            titles.add(title)
            rightAnswers += getRightAnswer(title)
        }
    }

    /**
     * Each option panel sets a trigram name and a highlight flag; the flag numbers must stay
     * paired with the same panels in setChecked, for example ll_2 gives "兑" and flag 0.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_2).setOnClickListener {
            chooseAnswer = "兑"
            setChecked(0)
        }
        findViewById<LinearLayout>(R.id.ll_1).setOnClickListener {
            chooseAnswer = "乾"
            setChecked(1)
        }
        findViewById<LinearLayout>(R.id.ll_5).setOnClickListener {
            chooseAnswer = "巽"
            setChecked(2)
        }
        findViewById<LinearLayout>(R.id.ll_3).setOnClickListener {
            chooseAnswer = "离"
            setChecked(3)
        }
        findViewById<LinearLayout>(R.id.ll_6).setOnClickListener {
            chooseAnswer = "坎"
            setChecked(4)
        }
        findViewById<LinearLayout>(R.id.ll_4).setOnClickListener {
            chooseAnswer = "震"
            setChecked(5)
        }
        findViewById<LinearLayout>(R.id.ll_8).setOnClickListener {
            chooseAnswer = "坤"
            setChecked(6)
        }
        findViewById<LinearLayout>(R.id.ll_7).setOnClickListener {
            chooseAnswer = "艮"
            setChecked(7)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    /**
     * Puts all state back to the start of a set. It is also called from the failure branch of the
     * result popup.
     */
    fun resetGame() {
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswers = ""

        index = 0 // 测试序号

        chooseAnswers = ""
        chooseAnswer = ""

        // These must run in this order, because setGame reads titles[0] right after initGameTitles
        // fills the list.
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
     * Marks the icon of the round at the current index as right or wrong; any index outside 0 to 5
     * changes nothing.
     */
    private fun setAnswer(isPass: Boolean) {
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
            4 -> {
                findViewById<ImageView>(R.id.iv_result_5).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
            5 -> {
                findViewById<ImageView>(R.id.iv_result_6).setImageResource(if (isPass) R.mipmap.icon_right else R.mipmap.icon_error)
            }
        }
    }

    private fun setChecked(flag: Int) {
        // Ignores option taps once all six rounds are answered, so no panel can be highlighted
        // after the set ends.
        if (index >= 6) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_2).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_1).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_5).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_3).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_6).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_4).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_8).setBackgroundResource(R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_7).setBackgroundResource(R.mipmap.icon_bg_un_selected)

        // Every panel was just set to the unselected background, so a flag of -1 or any value
        // outside 0 to 7 leaves none highlighted.
        when (flag) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_2).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_1).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_5).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_3).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_6).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            5 -> {
                findViewById<LinearLayout>(R.id.ll_4).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            6 -> {
                findViewById<LinearLayout>(R.id.ll_8).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            7 -> {
                findViewById<LinearLayout>(R.id.ll_7).setBackgroundResource(R.mipmap.icon_bg_selected)
            }
            else -> {}
        }
    }

    /**
     * Draws the current round's trigram, then clears the previous pick and every highlight so the
     * new round starts with no choice.
     */
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val answer = titles[index]
        setImage(answer)
        chooseAnswer = ""
        setChecked(-1)
    }

    /**
     * Each character sets one line from top to bottom: '1' gives a full line and '2' a broken one.
     * For example, "121" draws full, broken, full. A string not listed leaves the three images
     * unchanged.
     */
    private fun setImage(answer: String) {
        when (answer) {
            "111" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }
            "112" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
            "121" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }
            "122" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
            "211" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }
            "212" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
            "221" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_full)
            }
            "222" -> {
                findViewById<ImageView>(R.id.iv_top).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_center).setImageResource(R.mipmap.icon_un_full)
                findViewById<ImageView>(R.id.iv_bottom).setImageResource(R.mipmap.icon_un_full)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_xian_tian_ba_gua_shu
    }

    /**
     * Sets up the back bar with the game name from the intent and a button that opens
     * GameAnswersWebsActivity, passing on the same "game_name" extra.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(
            this@XianTianBuGuaShuActivity,
            intent.getStringExtra("game_name"),
            "查看解析",
            object : Back.BtnCallBack {
                override fun click() {
                    val bundle = Bundle()
                    bundle.putString("game_name", intent.getStringExtra("game_name"))
                    showActivity(GameAnswersWebsActivity::class.java, bundle)
                }
            })
        setBackImageWhite(findViewById<LinearLayout>(R.id.ll_main))
        initOnClick()

        // Starts the first set only after the click listeners are attached.
        resetGame()
    }

}
