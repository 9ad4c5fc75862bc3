/*
 * Runs a six-round quiz in which each round draws a three-line figure and the player taps one of
 * eight direction panels to name it. initView wires the header and click listeners, then resetGame
 * picks six titles and shows the first through setGame. Each press of confirm grades the current
 * pick, marks that round's result icon and advances index. After the sixth round, complete
 * compares the whole answer string with the expected one, then either reports the pass or starts a
 * new game. All methods share the mutable round state held in the fields below.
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

class XianTianBuGuaFangWeiActivity : BaseActivity() {

    /**
     * Current round, from 0 to 6. It selects which title setGame shows and which result icon
     * setAnswer marks; once it reaches 6, picks and confirms no longer grade anything.
     */
    private var index = 0

    /**
     * Six title strings for the current game, each made of the digits 1 and 2 and read by setImage
     * and getRightAnswer.
     */
    private var titles = ArrayList<String>()

    /**
     * Expected names joined in round order, so character k belongs to round k.
     */
    private var rightAnswers = ""

    /**
     * Names the player confirmed, joined in the same order as rightAnswers.
     */
    private var chooseAnswers = ""

    /**
     * The pick for the round in progress; an empty string means nothing has been tapped yet.
     */
    private var chooseAnswer = ""

    private fun complete() {
        // Every name is a single character, so the two strings are equal only when all six rounds
        // matched in order. A single wrong round changes one character and the game fails.
        val isPass = chooseAnswers == rightAnswers
        PopUtils.popBaseGameResult(this, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass) {
                    GameUtils.GamePassed(
                        "基础篇-八卦-后天八卦方位",
                        object : GameUtils.PassCallBack {
                            override fun onError(msg: String) {
                                showToast(msg)
                            }

                            override fun onSuccess(hadChanged: Boolean) {
                                // GamePassed reports through hadChanged whether anything new was
                                // unlocked; the toast appears only then, but the screen closes on
                                // any successful report.
                                if (hadChanged) {
                                    showToast("恭喜解锁下一卦,加油哦")
                                }
                                finish()
                            }
                        }
                    )
                } else {
                    // A failed game is not repeated: resetGame draws a fresh set of titles and
                    // clears every icon.
                    resetGame()
                }
            }
        })
    }

    private fun confirm() {
        // Once all six rounds are graded, further presses reopen the result popup instead of
        // reading titles past its end.
        if (index >= 6) {
            complete()
            return
        } else if (chooseAnswer == "") {
            showToast("请选择对应答案")
            return
        }
        // Example: for title "121", getRightAnswer gives "离", which only the ll_dong panel
        // assigns, so only a tap on that panel grades as right.
        val isPass = chooseAnswer == getRightAnswer(titles[index])
        // This must run before index is incremented, because setAnswer picks the icon from the
        // current index.
        setAnswer(isPass)
        chooseAnswers += chooseAnswer
        index += 1
        if (index < 6) {
            setGame()
        } else {
            complete()
        }
    }

    /**
     * Maps a title to its expected name. The else branch covers "112" and any string not listed.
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

    private fun initGameTitles() {
        // Indices from Utils.getNoRepetitionRandom(8, 6) are looked up in Utils.BGMCAnswers.
        // rightAnswers is only appended to here, so the caller must empty it first, as resetGame
        // does.
        val dataList = Utils.getNoRepetitionRandom(8, 6)
        for (i in dataList) {
            titles.add(Utils.BGMCAnswers[i])
            rightAnswers += getRightAnswer(Utils.BGMCAnswers[i])
        }
    }

    /**
     * Each of the eight panels stores a fixed name and a highlight position from 0 to 7 that
     * matches the order in setChecked. A later tap in the same round replaces the earlier pick.
     */
    private fun initOnClick() {
        findViewById<LinearLayout>(R.id.ll_dongnan).setOnClickListener {
            chooseAnswer = "兑"
            setChecked(0)
        }
        findViewById<LinearLayout>(R.id.ll_nan).setOnClickListener {
            chooseAnswer = "乾"
            setChecked(1)
        }
        findViewById<LinearLayout>(R.id.ll_xinan).setOnClickListener {
            chooseAnswer = "巽"
            setChecked(2)
        }
        findViewById<LinearLayout>(R.id.ll_dong).setOnClickListener {
            chooseAnswer = "离"
            setChecked(3)
        }
        findViewById<LinearLayout>(R.id.ll_xi).setOnClickListener {
            chooseAnswer = "坎"
            setChecked(4)
        }
        findViewById<LinearLayout>(R.id.ll_dongbei).setOnClickListener {
            chooseAnswer = "震"
            setChecked(5)
        }
        findViewById<LinearLayout>(R.id.ll_bei).setOnClickListener {
            chooseAnswer = "坤"
            setChecked(6)
        }
        findViewById<LinearLayout>(R.id.ll_xibei).setOnClickListener {
            chooseAnswer = "艮"
            setChecked(7)
        }
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    /**
     * The "game_name" extra is required, because the !! throws if it is missing. The header's
     * right button opens the analysis screen with the same name. resetGame comes last so the
     * listeners exist before the first round is shown.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Back.tabBack(
            this,
            intent.getStringExtra("game_name")!!,
            "查看解析",
            object : Back.BtnCallBack {
                override fun click() {
                    showActivity(
                        GameAnswersWebsActivity::class.java,
                        Bundle().apply {
                            putString("game_name", intent.getStringExtra("game_name"))
                        }
                    )
                }
            }
        )
        val mainView = findViewById<LinearLayout>(R.id.ll_main)
        setBackImageWhite(mainView)
        initOnClick()
        resetGame()
    }

    /**
     * Used both at start-up and after a failed result, so it clears every piece of round state
     * before drawing new titles.
     */
    internal fun resetGame() {
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        // These must be cleared before initGameTitles, which appends to rightAnswers, and before
        // setGame, which reads titles[index].
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        chooseAnswer = ""
        initGameTitles()
        setGame()

        // Returns all six result markers to the unanswered circle; setAnswer will overwrite them
        // one by one.
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }

    /**
     * Index 0 to 5 maps to iv_result_1 to iv_result_6; any other index changes nothing.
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

    /**
     * Highlights only the panel at the given position. Passing -1 matches no panel and clears all
     * of them. After the last round it returns early, so the final highlights stay as they were.
     */
    private fun setChecked(int: Int) {
        if (index >= 6) {
            return
        }
        findViewById<LinearLayout>(R.id.ll_dongnan).setBackgroundResource(if (int == 0) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_nan).setBackgroundResource(if (int == 1) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_xinan).setBackgroundResource(if (int == 2) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_dong).setBackgroundResource(if (int == 3) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_xi).setBackgroundResource(if (int == 4) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_dongbei).setBackgroundResource(if (int == 5) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_bei).setBackgroundResource(if (int == 6) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
        findViewById<LinearLayout>(R.id.ll_xibei).setBackgroundResource(if (int == 7) R.mipmap.icon_bg_selected else R.mipmap.icon_bg_un_selected)
    }

    /**
     * Requires index below 6, otherwise titles[index] throws; confirm only calls it after checking
     * this.
     */
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        setImage(titles[index])
        // Clearing the pick here makes confirm refuse to grade the new round until a panel is
        // tapped.
        chooseAnswer = ""
        setChecked(-1)
    }

    // Each digit of the title is one line, top to bottom: 1 = solid, 2 = broken
    private fun setImage(title: String) {
        // A title not listed below leaves the three line images from the previous round unchanged.
        when (title) {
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

    /**
     * Supplies the layout that holds every view id looked up in this class.
     */
    override fun getLayoutId(): Int = R.layout.activity_xian_tian_ba_gua_fang_wei
}
