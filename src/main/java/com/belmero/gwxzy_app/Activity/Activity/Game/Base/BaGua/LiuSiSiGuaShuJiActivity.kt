/*
 * A six-round quiz in which the player toggles three top and three bottom line images to match a
 * shown title, each line recorded as "1" when full and "2" when not. initView wires the clicks and
 * calls resetGame, which draws six titles, builds the expected answer string and shows the first
 * round through setGame. Each confirm compares the six-character choice with getRightAnswer for
 * the title, marks that round's result icon, appends the choice to chooseAnswers and advances
 * index. After the sixth round complete compares the two 36-character strings, then either records
 * two passed stages and finishes or restarts.
 */
package com.belmero.gwxzy_app.Activity.Activity.Game.Base.BaGua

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

class LiuSiSiGuaShuJiActivity : BaseActivity() {
    /**
     * Zero-based round counter: 0 to 5 while playing, and 6 once the last round has been
     * confirmed.
     */
    private var index: Int = 0
    /**
     * Toggle states of the six line images, top 1 to 3 then bottom 1 to 3; setGame sets them all
     * back to false each round.
     */
    private var isFull1: Boolean = false
    private var isFull2: Boolean = false
    private var isFull3: Boolean = false
    private var isFull4: Boolean = false
    private var isFull5: Boolean = false
    private var isFull6: Boolean = false
    /**
     * Titles for the current game in play order; the same order is used to build rightAnswers, so
     * round i lines up with characters 6i to 6i+5.
     */
    private val titles: ArrayList<String> = ArrayList()
    private var rightAnswers: String = "" // 正确答案
    private var chooseAnswers: String = "" // 已选答案
    /**
     * Per-line choice, "1" for full and "2" for unfull; the "2" default means an untouched line
     * counts as unfull.
     */
    private var chooseTopAnswer1: String = "2"
    private var chooseTopAnswer2: String = "2"
    private var chooseTopAnswer3: String = "2"
    private var chooseBottomAnswer1: String = "2"
    private var chooseBottomAnswer2: String = "2"
    private var chooseBottomAnswer3: String = "2"

    /**
     * Passes only when every round was right, since both strings are six 6-character answers
     * joined in round order.
     */
    private fun complete() {
        val isPass = chooseAnswers == rightAnswers
        PopUtils.popBaseGameResult(this@LiuSiSiGuaShuJiActivity, isPass, object : PopUtils.BaseGameCallBack {
            override fun onCallBack() {
                if (isPass) {
                    // The two stages are recorded in sequence, the second only after the first
                    // succeeds; an error in either shows a toast and leaves the activity open.
                    GameUtils.GamePassed("基础篇-八卦-八卦类象表", object : GameUtils.PassCallBack {
                        override fun onError(msg: String) {
                            showToast(msg)
                        }

                        override fun onSuccess(hadChanged: Boolean) {
                            GameUtils.GamePassed("基础篇-八卦-八卦类像", object : GameUtils.PassCallBack {
                                override fun onError(msg: String) {
                                    showToast(msg)
                                }

                                override fun onSuccess(hadChangedNow: Boolean) {
                                    // The unlock toast appears only if either call reports a
                                    // change, but the activity finishes after the second success
                                    // either way.
                                    if (hadChanged || hadChangedNow) {
                                        showToast("恭喜解锁下一卦,加油哦")
                                    }
                                    finish()
                                }

                            })
                        }
                    })
                } else {
                    // A failed game starts over with newly drawn titles and cleared marks.
                    resetGame()
                }
            }
        })
    }

    private fun confirm() {
        // Guards against a confirm press after all six rounds, which would otherwise read titles
        // past its end.
        if (index >= 6) {
            complete()
            return
        }
        // Joined top 1 to bottom 3, so a full top 1 and bottom 3 with the rest unfull gives
        // "122221".
        val chooseAnswer: String =
            chooseTopAnswer1 +
                    chooseTopAnswer2 +
                    chooseTopAnswer3 +
                    chooseBottomAnswer1 +
                    chooseBottomAnswer2 +
                    chooseBottomAnswer3
        val title = titles[index]
        // 是否答对了
        val isPass: Boolean = chooseAnswer == getRightAnswer(title)
        // Called before index is incremented, so round 0 marks iv_result_1.
        setAnswer(isPass)
        chooseAnswers += chooseAnswer
        index++
        if (index < 6) {
            setGame()
            return
        }
        complete()
    }

    /**
     * Maps a title to its six-line pattern in the same order as confirm builds it, e.g. "遁" gives
     * "111122": all three top lines and the first bottom line full. Any title not listed, the
     * empty string included, falls to "121111".
     */
    private fun getRightAnswer(title: String): String {
        return when (title) {
            "乾" -> "111111"
            "姤" -> "111112"
            "遁" -> "111122"
            "否" -> "111222"
            "观" -> "112222"
            "剥" -> "122222"
            "晋" -> "121222"
            else -> "121111"
        }
    }

    private fun initGameTitles() {
        // Each returned value indexes Utils.LSSGSJAnswers; titles and rightAnswers are both
        // appended here, so callers must clear them first.
        val arrs: ArrayList<Int> = Utils.getNoRepetitionRandom(8, 6)
        for (i in arrs) {
            val title: String = Utils.LSSGSJAnswers[i]
            titles.add(title)
            rightAnswers += getRightAnswer(title)
        }
    }

    private fun initOnClick() {
        // Each line listener flips its flag, swaps the image and rewrites the matching "1"/"2"
        // choice, so the flag, image and choice stay in step.
        findViewById<ImageView>(R.id.iv_top_1).setOnClickListener {
            isFull1 = !isFull1
            findViewById<ImageView>(R.id.iv_top_1).setImageResource(if (isFull1) R.mipmap.icon_full else R.mipmap.icon_un_full)
            chooseTopAnswer1 = if (isFull1) "1" else "2"
        }
        findViewById<ImageView>(R.id.iv_top_2).setOnClickListener {
            isFull2 = !isFull2
            findViewById<ImageView>(R.id.iv_top_2).setImageResource(if (isFull2) R.mipmap.icon_full else R.mipmap.icon_un_full)
            chooseTopAnswer2 = if (isFull2) "1" else "2"
        }
        findViewById<ImageView>(R.id.iv_top_3).setOnClickListener {
            isFull3 = !isFull3
            findViewById<ImageView>(R.id.iv_top_3).setImageResource(if (isFull3) R.mipmap.icon_full else R.mipmap.icon_un_full)
            chooseTopAnswer3 = if (isFull3) "1" else "2"
        }
        findViewById<ImageView>(R.id.iv_bottom_1).setOnClickListener {
            isFull4 = !isFull4
            findViewById<ImageView>(R.id.iv_bottom_1).setImageResource(if (isFull4) R.mipmap.icon_full else R.mipmap.icon_un_full)
            chooseBottomAnswer1 = if (isFull4) "1" else "2"
        }
        findViewById<ImageView>(R.id.iv_bottom_2).setOnClickListener {
            isFull5 = !isFull5
            findViewById<ImageView>(R.id.iv_bottom_2).setImageResource(if (isFull5) R.mipmap.icon_full else R.mipmap.icon_un_full)
            chooseBottomAnswer2 = if (isFull5) "1" else "2"
        }
        findViewById<ImageView>(R.id.iv_bottom_3).setOnClickListener {
            isFull6 = !isFull6
            findViewById<ImageView>(R.id.iv_bottom_3).setImageResource(if (isFull6) R.mipmap.icon_full else R.mipmap.icon_un_full)
            chooseBottomAnswer3 = if (isFull6) "1" else "2"
        }
        // The confirm button is the only path into confirm and complete.
        findViewById<AppCompatButton>(R.id.tv_confirm).setOnClickListener {
            confirm()
        }
    }

    fun resetGame() {
        // Must clear titles and rightAnswers before initGameTitles, which only appends; otherwise
        // old rounds would stay at the front of both.
        if (titles.isNotEmpty()) {
            titles.clear()
        }
        rightAnswers = ""
        index = 0
        chooseAnswers = ""
        initGameTitles()
        // setGame needs the refilled titles and index 0, so it has to run after initGameTitles.
        setGame()
        findViewById<ImageView>(R.id.iv_result_1).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_2).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_3).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_4).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_5).setImageResource(R.drawable.image_cricle_un_black)
        findViewById<ImageView>(R.id.iv_result_6).setImageResource(R.drawable.image_cricle_un_black)
    }

    /**
     * Sets the result icon for the round at index; any index outside 0 to 5 changes nothing.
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
     * Shows the title at index and clears all six lines, so each round starts from "222222"; index
     * must be below titles.size.
     */
    @SuppressLint("SetTextI18n")
    private fun setGame() {
        val title = titles[index]
        findViewById<TextView>(R.id.tv_title).text = title
        chooseTopAnswer1 = "2"
        chooseTopAnswer2 = "2"
        chooseTopAnswer3 = "2"
        chooseBottomAnswer1 = "2"
        chooseBottomAnswer2 = "2"
        chooseBottomAnswer3 = "2"
        isFull1 = false
        isFull2 = false
        isFull3 = false
        isFull4 = false
        isFull5 = false
        isFull6 = false
        findViewById<ImageView>(R.id.iv_top_1).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_top_2).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_top_3).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_bottom_1).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_bottom_2).setImageResource(R.mipmap.icon_un_full)
        findViewById<ImageView>(R.id.iv_bottom_3).setImageResource(R.mipmap.icon_un_full)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The header's extra button opens GameAnswersWebsActivity and passes on the same game_name
        // extra.
        Back.tabBack(
            this,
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
        // Listeners are set before resetGame fills the first round.
        initOnClick()
        resetGame()
    }

    /**
     * Layout that holds every view ID looked up above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_liu_si_si_gua_shu_ji
    }
}
